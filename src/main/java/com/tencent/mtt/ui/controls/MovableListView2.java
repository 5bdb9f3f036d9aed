package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.ui.view.ControlHost;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class MovableListView2 extends EmptyStateList {
    private static final int dragThreshold = ResourceUtils.getDimen(2131361902);
    private PositionListener listener;
    private int touchStartX;
    private int touchStartY;
    SlidingItem dragItem = null;
    private Drawable topShadow = null;
    private Drawable targetShadow = null;
    private Drawable insertIndicator = ResourceUtils.getDrawable(2130837827);
    private int indicatorHeight = insertIndicator.getIntrinsicHeight();
    private int indicatorOffset = ResourceUtils.getDimen(2131362462);
    private int shadowPaddingTop = 0;
    private int shadowPaddingBottom = 0;
    private boolean dragEnabled = false;
    private boolean released = false;
    private int[][] itemPositions = (int[][])null;

    private int targetIndex = -1;

    Handler handler = new Handler();

    private boolean dragging = false;

    private EndDragTask2 endDragTask = null;

    boolean autoScrolling = false;
    private AutoScrollTask autoScroller = new AutoScrollTask(this);

    private long hoverStartTime = 0L;
    private final long unsetTime = -1L;
    private boolean hoverReady;
    private SlidingItem swapSource;
    private SlidingItem swapTarget;

    private ArrayList moves;
    private FlushMovesTask2 flushTask;
    private CommitSwapTask commitTask;
    private boolean hoverCandidate;
    private ReselectTask reselectTask;

    private int dragStartTop;
    private int lastMoveIndex;
    private boolean swapPending;

    public MovableListView2(ControlHost host) {
        super(host);

        this.hoverReady = false;

        this.swapSource = null;
        this.swapTarget = null;

        this.moves = new ArrayList();
        this.flushTask = null;

        this.commitTask = null;

        this.hoverCandidate = false;

        this.reselectTask = null;

        this.dragStartTop = -1;
        this.lastMoveIndex = -1;
        this.swapPending = false;

        this.topShadow = ResourceUtils.getDrawable(2130837828);
        this.targetShadow = ResourceUtils.getDrawable(2130837825);

        Rect rect = new Rect();
        this.topShadow.getPadding(rect);
        this.shadowPaddingTop = rect.top;
        this.shadowPaddingBottom = rect.bottom;
    }

    private void layoutItems() {
        if ((this.width <= 0) || (this.height <= 0)) {
            return;
        }

        this.contentHeight = 0;
        this.firstVisibleIndex = -1;

        if (this.children != null && this.children.size() > 0)
        {
            this.itemPositions = ((int[][])Array.newInstance(Integer.TYPE,  new int[] { this.children.size(), 2 }));

            int childSize = this.children.size();
            int index = 0;
            while (index < childSize) {
                UiComponent item = (UiComponent)this.children.get(index);
                ((SlidingItem)this.children.get(index)).setRestX(index);
                int offset;
                if (item.hidden == false)
                {
                    this.contentHeight += item.marginTop;
                }

                if (item.widthSpec == 2147483646) {
                    item.setWidth(this.width - item.marginLeft - item.marginRight);
                }

                item.onScrollStart();

                if (item.hidden == false) {
                    int top = this.contentHeight;
                    if ((this.gravity == 2) || (item.stretchMode == 0)) {
                        offset = item.marginLeft;
                    } else {
                        offset = this.gravity == 3 ?
                                this.width - item.marginRight - item.getCurrentIndex() :
                                (this.width - item.getCurrentIndex()) / 2;
                    }

                    if (this.dragItem == item) {
                        this.dragItem.setTarget(offset, top, 0);
                    } else {
                        item.setPosition(offset, this.contentHeight);
                    }

                    this.itemPositions[index][0] = offset;
                    this.itemPositions[index][1] = top;
                }

                if (item.intersects(-this.scrollX,
                        -this.scrollY, this.width, this.height)) {
                    if (this.firstVisibleIndex == -1) {
                        this.firstVisibleIndex = index;
                    }
                    this.lastVisibleIndex = index;
                }
                if (item.hidden == false) {
                    this.contentHeight += item.marginBottom + item.getHeaderHeight();
                }
                ++index;
            }

            if ((this.centerContent) && (this.height > this.contentHeight)) {
                int i = 0;
                while (true){
                    if (i >= this.children.size()) break;
                    UiComponent item = (UiComponent)this.children.get(i);
                    item.setPositionY(item.getTop() + (this.height - this.childrenHeight) / 2);
                    ++i;
                }

            }

            if (this.scrollY + this.contentHeight < this.height) {
                int delta = this.height - this.contentHeight;
                int dTop = delta;
                if (delta > 0)
                    dTop = 0;
                updateVisibleRange(this.scrollY - dTop);
                this.scrollY = dTop;
            }
        }
    }

    // Moves each displaced item into the slot it now occupies.
    private void settleDraggedItem() {
        Vector children = this.children;
        if ((children == null) || (children.size() < 1))
            return;

        SlidingItem temp = null;
        int next;
        Iterator iterator = children.iterator();
        do
        {
            if (!iterator.hasNext()) {
                break;
            }
            UiComponent taObj = (UiComponent)iterator.next();
            if(((SlidingItem) taObj).hasMoved())
            {
                temp = (SlidingItem)taObj;
                break;
            }
        } while(true);

        if (temp != null) {
            while (temp.hasMoved()) {
                try{
                    next = temp.getCurrentX();
                    SlidingItem temp2 = (SlidingItem)children.get(next);
                    children.set(next, temp);
                    ((SlidingItem)children.get(next)).setRestX(next);
                    temp = temp2;
                }catch(Exception eX){
                    eX.printStackTrace();
                    break;
                }
            }
        }
    }

    private void scheduleCommit() {
        if (this.swapTarget != null) {
            this.hoverReady = false;
            this.swapPending = true;
            if (this.commitTask == null) {
                this.commitTask = new CommitSwapTask(this);
            }
            this.handler.post(this.commitTask);
        }
    }

    int findDropIndex(SlidingItem paramMttCtrlMovableListItem)
    {
        int index;
        if (this.dragging == true)
            index = this.targetIndex;
        else{
            Vector localVector = this.children;
            int centerX = paramMttCtrlMovableListItem.left + paramMttCtrlMovableListItem.width / 2;
            int centerY = paramMttCtrlMovableListItem.top + paramMttCtrlMovableListItem.height / 2;
            int targetLeft = paramMttCtrlMovableListItem.left + paramMttCtrlMovableListItem.width / 2;
            int centerTop = paramMttCtrlMovableListItem.top;
            int count = localVector.size();
            int dragIndex = localVector.indexOf(paramMttCtrlMovableListItem);
            for (index = count - 1; index>= 0; --index) {
                SlidingItem localSlidingItem = (SlidingItem)localVector.get(index);
                if (localSlidingItem != paramMttCtrlMovableListItem)
                {
                    if (((localSlidingItem instanceof BookmarkItem)) && ((paramMttCtrlMovableListItem instanceof BookmarkRowItem)))
                    {
                        if ((( localSlidingItem.isInBottomQuarter(targetLeft,
                                centerTop))&& (dragIndex < index)) || ((localSlidingItem
                                .isInTopQuarter(targetLeft, centerTop)) && (dragIndex > index)))
                            return index;

                    }
                    else if ((localSlidingItem.onTouchDown(centerX, centerY)))
                        return index;
                }
            }
            index = -1;
        }
        return index;
    }

    private boolean updateSwapTarget(SlidingItem paramMttCtrlMovableListItem)
    {
        boolean result = false;
        if ((this.dragging == false) && (!(paramMttCtrlMovableListItem instanceof BookmarkItem))) {
            boolean bMove = false;
            Vector temp = this.children;
            int slidingCenterX = paramMttCtrlMovableListItem.left + paramMttCtrlMovableListItem.width / 2;
            int slidingCenterY = paramMttCtrlMovableListItem.top;

            for (int i = temp.size() - 1; i >= 0; --i) {
                SlidingItem childItem = (SlidingItem)temp.get(i);
                if ((childItem != paramMttCtrlMovableListItem) &&
                        ((childItem.onTouchMove(slidingCenterX,
                                slidingCenterY)))) {
                    if ((childItem instanceof BookmarkItem)) {
                        if (this.swapTarget == null) {
                            this.swapTarget = childItem;
                            this.hoverStartTime = System.currentTimeMillis();
                            this.hoverReady = false;

                            return result;
                        }
                        if ((this.swapTarget != null) && (this.swapTarget == childItem)) {
                            this.hoverCandidate = true;

                            if ((System.currentTimeMillis() - this.hoverStartTime > -1L))
                            {
                                this.swapSource = paramMttCtrlMovableListItem;

                                this.hoverReady = true;
                                result = true;
                            }
                            return result;
                        } else {
                            this.hoverCandidate = false;
                            bMove = true;
                        }
                    } else {
                        this.hoverCandidate = false;
                        bMove = true;
                    }
                }
            }

            if ((this.hoverCandidate == true) && (bMove == true))
                return result;

            this.swapTarget = null;
            this.hoverReady = false;
            this.swapSource = null;
        }
        return  result;
    }

    private boolean canSwap(Vector vector, int index1, int index2)
    {
        SlidingItem localMttCtrlMovableListItem1 = (SlidingItem)vector.get(index1);
        SlidingItem localMttCtrlMovableListItem2 = (SlidingItem)vector.get(index2);
        return (!(((localMttCtrlMovableListItem2 instanceof BookmarkItem)) && ((localMttCtrlMovableListItem1 instanceof BookmarkRowItem)))) &&
                (!(((localMttCtrlMovableListItem2 instanceof BookmarkRowItem)) &&
                        ((localMttCtrlMovableListItem1 instanceof BookmarkItem))));
    }

    private UiComponent handleDragEvent(MotionEvent engine, int x, int y) {
        int action = engine.getAction();
        MovableListView2 localObject = this;

        int offsetX = this.getScrollOffsetX();
        int offsetY = this.getScrollOffsetY();
        int cX = offsetX + x - this.getLeft();
        int cY = y + offsetY - this.getTop();
        if (action == 0) {
            this.touchStartX = -1;
            this.touchStartY = -1;
            this.dragStartTop = -1;
        } else {
            int deltaX;
            if ((action == 1) || (action == 3)) {
                this.released = true;
                this.lastMoveIndex = -1;
                if ((this.dragItem != null)) {
                    this.dragItem.show();
                    if (this.hoverReady == true) {
                        scheduleCommit();
                    } else if (this.swapPending == false) {
                        if (this.targetIndex == -1)
                            setTargetIndex(this.dragItem.restX);
                        else {
                            setTargetIndex(this.targetIndex);
                        }

                        this.setDraggedItem(null);
                    }

                    if (this.flushTask == null) {
                        this.flushTask = new FlushMovesTask2(this);
                    }
                    this.handler.postDelayed(this.flushTask, 200L);
                }
                stopScroll();
                return null;
            }if ((action != 2) || (this.dragItem == null))
                return localObject;
            {
                if (this.touchStartX == -1)
                    this.touchStartX = cX;
                if (this.touchStartY == -1)
                    this.touchStartY = cY;
                if (this.dragStartTop == -1) {
                    this.dragStartTop = this.dragItem.getTop();
                }

                deltaX = cX - this.touchStartX;
                int deltaY = cY - this.touchStartY;
                SlidingItem localMttCtrlMovableListItem1 = this.dragItem;
                int realMaxX = getCurrentIndex();
                int realMaxY = Math.max(getHeaderHeight(), getContentHeight2());
                int localLeft = localMttCtrlMovableListItem1.getLeft();
                int localTop = localMttCtrlMovableListItem1.getTop();
                int localRight = localMttCtrlMovableListItem1.getRight();

                int localBottom = localMttCtrlMovableListItem1.getBottom();
                localMttCtrlMovableListItem1.moveBy(
                        (deltaX + localLeft >= 0) && (deltaX + localRight <= realMaxX) ? deltaX
                                : 0,
                        (deltaY + localTop >= 0) && (deltaY + localBottom <= realMaxY) ? deltaY
                                : 0);
                int scrollBottom = localMttCtrlMovableListItem1.getTop() - offsetY;
                if (scrollBottom < 0) {
                    localMttCtrlMovableListItem1.moveBy(0, -scrollBottom);
                    if (Math.abs(localMttCtrlMovableListItem1.getTop() - offsetY) < dragThreshold) {
                        startScrollUp();
                    }
                } else if ((scrollBottom = localMttCtrlMovableListItem1.getBottom()
                        - offsetY - getHeaderHeight()) > 0) {
                    localMttCtrlMovableListItem1.moveBy(0, -scrollBottom);
                    if (Math.abs(
                            localMttCtrlMovableListItem1.getBottom() - offsetY - getHeaderHeight()) < dragThreshold) {
                        startScrollDown();
                    }
                } else {
                    stopScroll();
                }

                if ((this.autoScrolling != true) && (this.swapPending != true))
                {
                    updateSwapTarget(localMttCtrlMovableListItem1);
                    setTargetIndex(findDropIndex(localMttCtrlMovableListItem1));
                }

                this.touchStartX = cX;

                this.touchStartY = cY;

                this.dragStartTop = localMttCtrlMovableListItem1.getTop();
                if (this.touchStartX < 0)this.touchStartX = 0;
                if (this.touchStartX > realMaxX)this.touchStartX = realMaxX;
                if (this.touchStartY < 0)this.touchStartY = 0;
                if (this.touchStartY > realMaxY)this.touchStartY = realMaxY;
                getParent().invalidateOnHost();
            }
            return  localObject;
        }
        return  localObject;
    }

    void setTargetIndex(int index) {
        if (this.released == true
           || (  index != this.targetIndex || (this.dragItem != null && index == this.dragItem.restX))
           && (index != -1 && this.dragItem != null)){
            this.targetIndex = index;
            beginDrag();
        }
    }

    final void flushMoves()
    {
        if (this.moves.size() > 0) {
            if (this.listener != null){
                Iterator localIterator = this.moves.iterator();
                MoveRecord2 localMoveRecord2;
                while (localIterator.hasNext()){
                    localMoveRecord2 = (MoveRecord2)localIterator.next();
                    this.listener.onItemMoved(localMoveRecord2.fromItem,
                            localMoveRecord2.fromIndex, localMoveRecord2.toItem,
                            localMoveRecord2.toIndex);
                }
            }

            this.moves.clear();
        }
    }

    final void commitSwap() {
        if (this.listener != null) {
            this.listener.onItemSwapped(this.swapSource, this.swapSource.getRestX(), this.swapTarget,
                    this.swapTarget.getRestX());
            this.swapSource = null;
            this.swapTarget = null;
        }
    }

    private void beginDrag()  {
        this.swapPending = false;
        if ((this.dragItem == null)
                || ((this.dragItem.isBookmarked()) && (this.dragging))) return;
        if (this.dragging == true) {
            endDrag();
            this.handler.removeCallbacks(this.endDragTask);
        }
        this.dragging = true;
        setStateResources(this.dragItem.getRestX(), this.targetIndex);
        if (this.endDragTask == null) {
            this.endDragTask = new EndDragTask2(this);
        }
        this.handler.removeCallbacks(this.endDragTask);
        this.handler.postDelayed(this.endDragTask, 150L);
    }

    final void endDrag()
    {
        if (this.dragging == true) {
            long t2 = System.currentTimeMillis();

            this.dragging = false;
            if ((this.dragItem != null) && (this.dragItem.isBookmarked())) {
                removeChild(this.dragItem);
                this.dragItem = null;
            }
            settleDraggedItem();

            onScrollStart();
            invalidateOnHost();
        }
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent engine, int x, int y)
    {
        UiComponent temp = null;
        if ((this.dragEnabled == true) && (this.dragItem != null)) {
            temp = handleDragEvent(engine, x, y);
            if (temp == null) {
                temp = super.findTouchTargetAt(engine, x, y);
            }
        } else {
            temp = super.findTouchTargetAt(engine, x, y);
        }
        return temp;
    }

    @Override
    public void onScrollStart() {
        layoutItems();
        markLayoutChanged();
    }

    protected void animateItemMove(int paramInt1, int paramInt2, int paramInt3) {
        Vector localVector = this.children;
        if (((paramInt1 != paramInt2) || ((this.dragItem != null) &&
                (this.dragItem.restX == paramInt1) && (((SlidingItem)
                this.dragItem).currentX == paramInt2))) && (paramInt1 >= 0) &&
                (paramInt1 <= localVector.size() - 1) && (paramInt2 >= 0) &&
                (paramInt2 <= localVector.size() - 1)) {
            SlidingItem localMttCtrlMovableListItem = (SlidingItem)localVector.get(paramInt1);
            localMttCtrlMovableListItem.setTarget(this.itemPositions[paramInt2][0],
                    this.itemPositions[paramInt2][1],
                    paramInt3);
            localMttCtrlMovableListItem.setCurrentX(paramInt2);
            localMttCtrlMovableListItem.restoreIfUnlocked();
        }
    }

    public void setDraggedItem(SlidingItem item) {
        this.released = false;
        if(this.dragItem != item) {
            if(this.dragItem != null){
                this.dragItem.show();
            }

            if(item != null){
                item.hide();
            }

            this.dragItem = item;

            this.targetIndex = -1;
            this.touchStartX = -1;
            this.touchStartY = -1;
            invalidateOnHost();
        }
    }

    public void startItemDrag(SlidingItem item, int restX) {
        item.setLocked(true);
        item.setVisible(true);
        item.setTarget(this.itemPositions[restX][0],
                this.itemPositions[restX][1], 0);

        item.restore();
        if (reselectTask == null) {
            reselectTask = new ReselectTask(this);
        }
        handler.post(reselectTask);
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void addChild(UiComponent childUiComponent) {
        Object temp = childUiComponent;
        if(!(temp instanceof SlidingItem)){
            try{
                throw new Exception("chlid class must be MttCtrlMovableListItem");
            }catch (Exception eX){
                eX.printStackTrace();
            }
        }else {
            super.addChild(childUiComponent);
            ((SlidingItem)temp).setContainer(this);
        }
    }

    @Override
    public void addChild(UiComponent child, int index) {
        Object temp = child;
        if(!(temp instanceof SlidingItem)){
            try{
                throw new Exception("chlid class must be MttCtrlMovableListItem");
            }catch (Exception eX){
                eX.printStackTrace();
            }
        }else {
            super.addChild(child, index);
            ((SlidingItem)temp).setContainer(this);
        }
    }

    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean paramDrawOwner)
    {
        boolean result;

        result = super.drawChildren(canvas, rect, paramDrawOwner);
        if ((this.hoverReady == true) && (this.swapTarget != null)) {
            SlidingItem localMttCtrlMovableListItem1 = this.swapTarget;
            canvas.save();
            canvas.translate(this.scrollX + localMttCtrlMovableListItem1.left, this.scrollY +
                    localMttCtrlMovableListItem1.top);

            this.targetShadow.setBounds(0, -this.shadowPaddingTop,
                    localMttCtrlMovableListItem1.width,
                    localMttCtrlMovableListItem1.height + this.shadowPaddingTop +
                            this.shadowPaddingBottom - 1);
            this.targetShadow.draw(canvas);
            localMttCtrlMovableListItem1.drawRecursive(canvas, null,
                    paramDrawOwner);
            canvas.restore();
        }

        // Insertion marker above or below the drop slot
        if ((this.dragItem != null) && (!this.dragItem.isBookmarked()))
        {
            canvas.save();

            int itemHeight = ((SlidingItem)this.dragItem).height;
            int itemWidth = ((SlidingItem)this.dragItem).width;
            int left = ((SlidingItem)this.dragItem).left;

            if ((this.targetIndex != -1) && (this.lastMoveIndex != -1) && (
                    (!((this.dragItem instanceof BookmarkItem)) ||
                            (!((this.children
                                    .get(this.targetIndex) instanceof BookmarkRowItem))))) &&
                    ((!((this.dragItem instanceof BookmarkRowItem)) ||
                            (!(this.children.get(this.targetIndex) instanceof BookmarkItem)))))
            {
                if (this.lastMoveIndex > this.targetIndex)
                {
                    int top;
                    if (this.targetIndex == 0)
                        top = itemHeight * this.targetIndex;
                    else{
                        top = itemHeight * this.targetIndex - this.indicatorOffset;
                    }
                    canvas.translate(left + this.scrollX,
                            top + this.scrollY);
                    this.insertIndicator.setBounds(0, 0, itemWidth,
                            this.indicatorHeight);

                    this.insertIndicator.draw(canvas);
                }else {
                    int top;
                    if (this.targetIndex == this.children.size() - 1)
                        top = itemHeight + this.targetIndex * itemHeight - this.indicatorOffset;
                    else {
                        top = itemHeight + this.targetIndex * itemHeight;
                    }
                    canvas.translate(left + this.scrollX,
                            top + this.scrollY);
                    this.insertIndicator.setBounds(0, 0, itemWidth,
                            this.indicatorHeight);

                    this.insertIndicator.draw(canvas);
                }
            }
            canvas.restore();
        }

        if ((this.dragItem != null) && (!this.dragItem.isBookmarked()))
        {
            SlidingItem localMttCtrlMovableListItem1 = this.dragItem;
            canvas.save();
            canvas.translate(this.scrollX + localMttCtrlMovableListItem1.left, this.scrollY +
                    localMttCtrlMovableListItem1.top);
            this.topShadow.setBounds(0, -this.shadowPaddingTop,
                    localMttCtrlMovableListItem1.width,
                    localMttCtrlMovableListItem1.height + this.shadowPaddingTop +
                            this.shadowPaddingBottom - 1);
            this.topShadow.draw(canvas);
            localMttCtrlMovableListItem1.drawRecursive(canvas, null,
                    paramDrawOwner);

            canvas.restore();
        }

        return result;
    }

    protected void setStateResources(int paramInt1, int paramInt2) {
        if ((paramInt1 == paramInt2) || (paramInt1 == -1) || (paramInt2 == -1)) {
            if (this.dragItem != null) {
                animateItemMove(this.dragItem.getRestX(),
                        this.dragItem.getRestX(), 0);
                getHostView().markDirty();
            }
        }else{
            Vector localVector = this.children;
            if ((localVector == null) || (localVector.size() < 1)) return;
            if ((paramInt1 < 0) || (paramInt1 > localVector.size() - 1) ||
                    (paramInt2 < 0) ||
                    (paramInt2 > localVector.size()) ||
                    (!canSwap(localVector, paramInt1, paramInt2))) return;

            SlidingItem localMttCtrlMovableListItem =
                    (SlidingItem)localVector.get(paramInt1);
            int localTimeDelta = 0;

            if (paramInt1 > paramInt2)
            {
                for (int i = paramInt2; i < paramInt1; ++i)
                {
                    animateItemMove(i, i + 1, localTimeDelta);
                    localTimeDelta += 30;
                }
            } else {
                for (int i = paramInt2; i > paramInt1; --i)
                {
                    animateItemMove(i, i - 1, localTimeDelta);
                    localTimeDelta += 30;
                }
            }

            localMttCtrlMovableListItem.setTarget(((UiComponent)localVector.get(paramInt2)).left,
                    ((UiComponent)localVector.get(paramInt2)).top, 0);

            this.lastMoveIndex = localMttCtrlMovableListItem.getCurrentX();

            localMttCtrlMovableListItem.setCurrentX(paramInt2);
            if (this.released == true) {
                animateItemMove(this.dragItem.getRestX(),
                        this.dragItem.getRestX(), 0);
            }
            recordMove(paramInt1, paramInt2);
            getHostView().markDirty();
        }
    }

    @Override
    public void removeChild(UiComponent child) {
         Object temp = child;
        if ((temp instanceof SlidingItem)) {
            super.removeChild((UiComponent)temp);
        }
    }

    public int getScrollOffsetX() {
        return -this.scrollX;
    }

    protected void recordMove(int paramInt1, int paramInt2) {
        if ((paramInt1 == paramInt2) || (paramInt1 < 0) || (paramInt2 < 0)) {
            return;
        }

        int j = this.children.size();

        if ((paramInt1 > j - 1) || (paramInt2 > (j - 1))) {
            return;
        }
        int i = this.moves.size();

        MoveRecord2 lastRecord = null;

        if (i > 0) {
            lastRecord = (MoveRecord2)this.moves.get(i - 1);
        }
        SlidingItem fromItem = (SlidingItem)this.children.get(paramInt1);
        SlidingItem toItem = (SlidingItem)this.children.get(paramInt2);

        if ((lastRecord != null) && (lastRecord.fromItem == fromItem)) {
            lastRecord.toItem = toItem;

            lastRecord.toIndex = paramInt2;
            return;
        }

        MoveRecord2 localMttCtrlMovableListView2MoveRecord = new MoveRecord2();

        localMttCtrlMovableListView2MoveRecord.fromItem = fromItem;
        localMttCtrlMovableListView2MoveRecord.toItem = toItem;

        localMttCtrlMovableListView2MoveRecord.fromIndex = (paramInt1 - 1);
        localMttCtrlMovableListView2MoveRecord.toIndex = (paramInt2 - 1);

        localMttCtrlMovableListView2MoveRecord.fromIndex = paramInt1;
        localMttCtrlMovableListView2MoveRecord.toIndex = paramInt2;

        this.moves.add(localMttCtrlMovableListView2MoveRecord);
    }

    public int getScrollOffsetY()
    {
        return -this.scrollY;
    }

    @Override
    public void removeAllChildren() {
        super.removeAllChildren();
    }

    public void updateStateResources() {
        this.dragEnabled = false;
        this.swapPending = false;
        setDraggedItem(null);
        onScrollStart();
    }

    public void enableDrag() {
        this.dragEnabled = true;
        this.swapPending = false;
        setDraggedItem(null);
    }

    public void startScrollUp() {
        this.autoScroller.speed = -10;

        if (this.autoScrolling == false) {
            this.handler.post(this.autoScroller);
            this.autoScrolling = true;
        }
    }

    public void startScrollDown() {
        this.autoScroller.speed = 10;
        if (!this.autoScrolling) {
            this.handler.post(this.autoScroller);
            this.autoScrolling = true;
        }
    }

    public void stopScroll() {
        if (!this.autoScrolling) {
            return;
        }

        this.handler.removeCallbacks(this.autoScroller);
        this.autoScrolling = false;
    }

    public void releaseDrag() {
        if (this.targetIndex == -1){
            setTargetIndex(this.dragItem.restX);
        } else {
            setTargetIndex(this.targetIndex);
        }

        setDraggedItem(null);
    }
}
