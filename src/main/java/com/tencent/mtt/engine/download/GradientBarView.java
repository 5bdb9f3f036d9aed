/*
 * Draws the component's usual content, then a strip gradientHeight tall along its bottom edge that
 * fades from transparent to the background color.
 */
package com.tencent.mtt.engine.download;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class GradientBarView extends UiComponent {
	private int gradientHeight;

	public GradientBarView() {
		gradientHeight = ResourceUtils.getDimension(R.dimen.gradient_bar_view_gradient_height);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		if (fadeGradient == null) {
			// Masking with 0xffffff clears the alpha byte, so 0xFF336699 starts the gradient at
			// 0x00336699; the shader is built once and reused.
			fadeGradient = new LinearGradient(0.0F, height - gradientHeight, 0.0F, height, backgroundColor & 0xffffff, backgroundColor, android.graphics.Shader.TileMode.CLAMP);
		}
		paint.setShader(fadeGradient);
		tempRect.set(0, height - gradientHeight, width, height);
		CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
		// The shader is cleared so later drawing with the shared paint is not gradient filled.
		paint.setShader(null);
	}
}
