/*
 * A list row control made of a group holding an icon, a content view with title and description
 * text, and an action button, plus an optional thin underline added later. On every draw the icon
 * and button show either their plain or their highlight bitmaps, chosen by whether the row is
 * pressed. Night mode dims the icon and the button, and it is applied at construction and again on
 * each skin change. Clicks on the row and on the action button both arrive at onClick, which sends
 * them to one HighlightItemListener as either an item click or an action click.
 */
package com.tencent.mtt.suggest;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.dialog.download.TitleItem;

public class HighlightInputListItem extends ClickableControl implements ClickListener
{

    private int displayMode = 2;

    private TitleItem contentView;
    private ImageControl actionButton;
    private UnderlineView bottomBar;
    private LinearFlowLayout container;
    private ImageControl iconView;
    /**
     * Images for the action button in its normal and pressed states; both are loaded from the same
     * drawable resource.
     */
    private Bitmap plainOverlay;
    private Bitmap highlightOverlay;

    /**
     * Icon bitmaps that drawContent swaps in: plainBitmap while the row is not pressed,
     * highlightBitmap while it is pressed; highlightBitmap stays null until setHighlightIcon is
     * called.
     */
    private Bitmap plainBitmap;
    private Bitmap highlightBitmap;

    private int position = -2;

    private HighlightItemListener listener = null;

    public HighlightInputListItem()
    {
        // Children are added in order: the content group here, then the bottom bar if addBottomBar
        // is called later.
        setOrientation((byte) 1);

        LinearFlowLayout contentGroup = new LinearFlowLayout();
        contentGroup.setOrientation((byte) 0);
        contentGroup.setSize(2147483646, 2147483646);

        iconView = new ImageControl();
        int icnW = ResourceUtils.getDimension(R.dimen.suggest_inner_icon_size);
        int icnH = ResourceUtils.getDimension(R.dimen.suggest_inner_icon_height);
        iconView.setSize(icnW, 2147483646);
        // Only the row and the action button have click listeners; the icon and the content view
        // are made non-clickable.
        iconView.setClickableEnabled(false);
        contentGroup.addChild(iconView);

        contentView = new TitleItem();

        contentView.setSize(2147483646, 2147483646);
        contentView.setTextAlpha(ResourceUtils.getColor(R.color.list_item_content));
        contentView.setClickableEnabled(false);
        contentView.setMargins(0, 0, 0, 0);
        int titleColor = ResourceUtils.getColor(R.color.settings_list_title_text);
        int descColor = ResourceUtils.getColor(R.color.settings_list_subtitle_text);

        int titleDarkColor = ResourceUtils.getColor(R.color.settings_list_title_text_dark);
        int descDarkColor = ResourceUtils.getColor(R.color.list_item_content_dark);

        // Each pair gives the normal color first and the dark variant second.
        contentView.setTitleColors(titleColor, titleDarkColor);
        contentView.setDescColors(descColor, descDarkColor);

        contentGroup.addChild(contentView);

        int accessoryWidth = ResourceUtils.getDimension(R.dimen.suggest_list_accessory_width);

        ImageControl imageButton = new ImageControl();
        plainOverlay = ResourceUtils.getBitmap(R.drawable.icon_plus);
        highlightOverlay = ResourceUtils.getBitmap(R.drawable.icon_plus);

        imageButton.setImage(plainOverlay);
        imageButton.setPressedImage(highlightOverlay);
        imageButton.setPressedBackgroundResource(R.drawable.popup_item_background);
        imageButton.setSize(accessoryWidth, 2147483646);

        // The action button joins the same group after the icon and the content view, so it is
        // that group's last child.
        actionButton = imageButton;

        container = contentGroup;
        container.addChild(actionButton);
        addChild(container);

        // The row and its button share this object as their click listener; onClick tells them
        // apart by identity.
        setClickListener(this);
        actionButton.setClickListener(this);

        // Applies the night-mode alpha once at build time; onSkinChanged applies it again after a
        // skin change.
        updateAlpha();
    }

    /**
     * Sets the icon and the action button to alpha 0x80 in night mode and to fully opaque 0xff
     * otherwise.
     */
    private void updateAlpha()
    {
        int alphaValue = AppEngine.getInstance().getSettings().isNightMode() ? 0x80 :0xff;

        if (iconView != null)
            iconView.setAlpha(alphaValue);
        if (actionButton != null)
            actionButton.setAlpha(alphaValue);
    }
    
    public int getDisplayMode()
    {
        return displayMode;
    }

    public String getTitle()
    {
        return contentView.getTitle();
    }

    public void setDisplayMode(int mode)
    {
        displayMode = mode;
    }

    /**
     * Shows the bitmap at once and also keeps it as the unpressed icon, which drawContent puts
     * back after a press.
     */
    public void setNormalIcon(Bitmap bitmap)
    {
        iconView.setImage(bitmap);
        plainBitmap = bitmap;
    }

    /**
     * Runs on every draw. It resets the content alpha, dims the underline to 0x7f in night mode,
     * and picks the icon and button bitmaps from isPressed() before the superclass draws the
     * children.
     */
    @Override
    protected void drawContent(Canvas canvas)
    {
        contentView.setAlpha(0xff);

        int alphaValue = AppEngine.getInstance().getSettings().isNightMode() ? 0x7f :0xff;

        if (bottomBar != null)
            bottomBar.setAlpha(alphaValue);

        if (isPressed())
        {
            iconView.setImage(highlightBitmap);

            if (actionButton != null)
                actionButton.setImage(highlightOverlay);
        }
        else
        {
            iconView.setImage(plainBitmap);
            if (actionButton != null)
                actionButton.setImage(plainOverlay);
        }
        super.drawContent(canvas);
    }

    public void setListener(HighlightItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * The text goes to the content view through setText. setUrl, by contrast, writes the content
     * view's title slot, and getUrl reads its description slot.
     */
    public void setTitle(String title)
    {
        contentView.setText(title);
    }

    /**
     * True makes the description text bold; it changes nothing else.
     */
    public void setTitleEditable(boolean editable)
    {
        contentView.setDescBold(editable);
    }

    public int getPosition()
    {
        return position;
    }

    public String getUrl()
    {
        return contentView.getDesc();
    }

    /**
     * Appends an UnderlineView with height 2 after the content group. Calling this twice adds a
     * second bar, and the field keeps only the newest one.
     */
    public void addBottomBar()
    {
        bottomBar = new UnderlineView();
        
        bottomBar.setSize(2147483646, 2);

        addChild(bottomBar);
    }

    /**
     * Only stored here; it appears at the next draw while the row is pressed.
     */
    public void setHighlightIcon(Bitmap bitmap)
    {
        highlightBitmap = bitmap;
    }

    public void setUrl(String string)
    {
        contentView.setTitle(string);
    }

    public void setDescription(String description)
    {
        contentView.setDesc(description);
    }

    /**
     * Reapplies the night-mode alpha after the superclass has handled the skin change.
     */
    @Override
    public void onSkinChanged(int value)
    {
        super.onSkinChanged(value);

        updateAlpha();
    }

    /**
     * Does nothing while no listener is set. A click from the row itself becomes onItemClicked, a
     * click from the action button becomes onActionClicked, and a click from any other source is
     * dropped.
     */
    @Override
    public void onClick(ClickableControl view)
    {
        if (listener != null)
        {
            if (view == this)
                listener.onItemClicked(this);
            else if (view == actionButton)
                listener.onActionClicked(this);
        }
    }

    @Override
    public String toString()
    {
        return "HighlightInputListItem, title=" + getTitle() + ", url=" + getUrl();
    }
}
