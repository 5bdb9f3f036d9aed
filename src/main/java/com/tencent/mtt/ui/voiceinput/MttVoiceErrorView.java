/*
 * Builds a voice-input error panel out of custom controls: a vertical stack of an icon area, a
 * title and message block, and a row of two buttons. The constructor reads the padding and the
 * icon's intrinsic height from resources, then initViews assembles the tree and installs it as the
 * content control. Callers fill the panel in afterwards: setTexts or setMessage set the labels,
 * and the two listener setters send button events back to the caller. The labels and buttons only
 * exist once initViews has run, which the constructor ensures before any setter can be reached.
 */
package com.tencent.mtt.ui.voiceinput;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.tencent.mtt.framework.resource.ResourceHelper;
import com.tencent.mtt.ui.controls.RowControl;
import com.tencent.mtt.ui.controls.BoxControl;
import com.tencent.mtt.ui.controls.LabelControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class MttVoiceErrorView extends MttCtrlNormalView {
    private LabelControl titleView;
    private LabelControl messageView;
    private LabelControl rightButton;
    private LabelControl leftButton;

    /**
     * Starts as the intrinsic height of a drawable; each call to initViews then subtracts 2 *
     * padding from it, so the value shrinks again on every rebuild.
     */
    private int iconHeight;

    private LabelControl iconView;
    private int padding;
    private BoxControl imageLayout;
    private com.tencent.mtt.ui.controls.ControlGroup rootLayout;
    private int textHeight;

    public MttVoiceErrorView(Context context) {
        this(context, null);
    }

    public MttVoiceErrorView(Context context, AttributeSet attrset) {
        super(context, attrset, true);
        // Both values must be read before initViews, because textHeight and the reduced iconHeight
        // are derived from them there.
        padding = ResourceHelper.getDimensionPixelSize(2131296670);
        iconHeight = ResourceHelper.getDrawable(2130837989).getIntrinsicHeight();
        initViews();
    }

    public void initViews() {
        clearControls();
        // With a padding of 10 px, both label heights become 20 px and the icon height drops by 20
        // px.
        textHeight = 2 * padding;
        iconHeight -= 2 * padding;
        rootLayout = new com.tencent.mtt.ui.controls.ControlGroup();
        rootLayout.setSize(0x7ffffffe, 0x7ffffffe);
        rootLayout.setChildrensAlignParentType((byte) 0);
        rootLayout.setChildrensLayoutType((byte) 1);
        imageLayout = new BoxControl();
        imageLayout.setSize(0x7ffffffe, 0x7ffffffe);
        // The root's three children get weights 5, 2 and 3, in the order they are added: the icon
        // area, the text block and the button row.
        imageLayout.setWeight(5);
        rootLayout.addControl(imageLayout);
        iconView = new LabelControl();
        iconView.setImageBg(ResourceHelper.getDrawable(2130837991));
        // The cast throws ClassCastException if this resource is not a BitmapDrawable.
        iconView.setImage(((BitmapDrawable) ResourceHelper.getDrawable(2130837990)).getBitmap());
        iconView.setSize(0x7ffffffe, iconHeight);
        imageLayout.addControl(iconView);
        BoxControl textBox = new BoxControl();
        textBox.setChildrensLayoutType((byte) 1);
        textBox.setSize(0x7ffffffe, 0x7ffffffe);
        textBox.setWeight(2);
        rootLayout.addControl(textBox);
        // The weight-1 spacers above and below the title and message let them sit between two
        // equal flexible gaps; addControl order sets the top-to-bottom order.
        BoxControl topSpacer = new BoxControl();
        topSpacer.setSize(0x7ffffffe, 0x7ffffffe);
        topSpacer.setWeight(1);
        textBox.addControl(topSpacer);
        titleView = new LabelControl();
        titleView.setChildrensLayoutType((byte) 1);
        titleView.setTextAlignType((byte) 1);
        int titleTextSize = ResourceHelper.getDimensionPixelSize(2131296422);
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(ResourceHelper.getColor(2131231013));
        titleView.setSize(0x7ffffffe, textHeight);
        textBox.addControl(titleView);
        messageView = new LabelControl();
        int messageTextSize = ResourceHelper.getDimensionPixelSize(2131296411);
        messageView.setTextSize(messageTextSize);
        messageView.setTextColor(ResourceHelper.getColor(2131231014));
        messageView.setSize(0x7ffffffe, textHeight);
        messageView.layout();
        textBox.addControl(messageView);
        BoxControl bottomSpacer = new BoxControl();
        bottomSpacer.setSize(0x7ffffffe, 0x7ffffffe);
        bottomSpacer.setWeight(1);
        textBox.addControl(bottomSpacer);
        int buttonWidth = ResourceHelper.getDimensionPixelSize(2131296671);
        int buttonHeight = ResourceHelper.getDimensionPixelSize(2131296674);
        // The row is laid out as flexible spacer, left button, fixed-width gap, right button,
        // flexible spacer, so the fixed-size buttons stay grouped with the gap between them.
        RowControl buttonRow = new RowControl();
        buttonRow.setChildrensLayoutType((byte) 0);
        buttonRow.setSize(0x7ffffffe, 0x7ffffffe);
        buttonRow.setWeight(3);
        BoxControl leftSpacer = new BoxControl();
        leftSpacer.setSize(0x7ffffffe, 0x7ffffffe);
        buttonRow.addControl(leftSpacer);
        int leftButtonTextSize = ResourceHelper.getDimensionPixelSize(2131296415);
        leftButton = new LabelControl();
        leftButton.setSize(buttonWidth, buttonHeight);
        leftButton.setImageBg(2130837555);
        leftButton.setPressEffectEnabled(true);
        leftButton.setPressedBackground(ResourceHelper.getDrawable(2130837561));
        leftButton.setTextColor(ResourceHelper.getColor(2131231015));
        leftButton.setTextSize(leftButtonTextSize);
        buttonRow.addControl(leftButton);
        BoxControl middleSpacer = new BoxControl();
        middleSpacer.setSize(ResourceHelper.getDimensionPixelOffset(2131296672), 0x7ffffffe);
        buttonRow.addControl(middleSpacer);
        rightButton = new LabelControl();
        rightButton.setSize(buttonWidth, buttonHeight);
        rightButton.setImageBg(2130837556);
        rightButton.setPressEffectEnabled(true);
        rightButton.setPressedBackground(ResourceHelper.getDrawable(2130837561));
        rightButton.setTextColor(ResourceHelper.getColor(2131231015));
        int rightButtonTextSize = ResourceHelper.getDimensionPixelSize(2131296415);
        rightButton.setTextSize(rightButtonTextSize);
        buttonRow.addControl(rightButton);
        BoxControl rightSpacer = new BoxControl();
        rightSpacer.setSize(0x7ffffffe, 0x7ffffffe);
        buttonRow.addControl(rightSpacer);
        rootLayout.addControl(buttonRow);
        // Installed only once the whole tree is built; the background colour is applied to the
        // same root object afterwards.
        setContentControl(rootLayout);
        rootLayout.setBgColor(ResourceHelper.getColor(2131231012));
    }

    /**
     * Resolves all four ids through the context's Resources and overwrites any earlier text; an
     * unknown id throws Resources.NotFoundException.
     */
    public void setTexts(int titleResId, int messageResId, int leftButtonResId, int rightButtonResId) {
        Resources res = getContext().getResources();
        titleView.setText(res.getString(titleResId));
        messageView.setText(res.getString(messageResId));
        leftButton.setText(res.getString(leftButtonResId));
        rightButton.setText(res.getString(rightButtonResId));
    }

    /**
     * Replaces any listener set earlier on the left button.
     */
    public void setLeftButtonListener(com.tencent.mtt.ui.controls.ControlListener eventListener) {
        leftButton.setListener(eventListener);
    }

    /**
     * Takes a raw string instead of a resource id and overrides the message that setTexts put in
     * place.
     */
    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public void setRightButtonListener(com.tencent.mtt.ui.controls.ControlListener eventListener) {
        rightButton.setListener(eventListener);
    }
}
