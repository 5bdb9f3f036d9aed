/*
 * Overlay added to a parent ViewGroup. It outlines a text selection with up to three rectangle
 * views, puts a drag handle at two corners, and pops a copy/search/share menu above, below or in
 * the middle. setSelectArea stores the rectangles and corner coordinates, then lays them out at
 * once on the thread that built the view or posts message 0 from other threads. dismiss posts
 * message 1 the same way. scheduleShowMenu and checkMenuVisible post message 2 after 50 ms to show
 * the menu. Pressing a handle hides the menu and tells the listener which corner moves. Each
 * button removes the overlay and then passes the text, or "" when it is null, to the listener.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.ibibo.mtt.R;

public class SelectWordsView extends AbsoluteLayout implements Handler.Callback,View.OnClickListener,View.OnTouchListener{
	private Button copyButton,searchButton,shareButton;
	private ImageView leftTopIcon,rightBottomIcon;
	
	/**
	 * The three outline views from the inflated layout. selectRects entries map to them in order,
	 * and unused ones are hidden.
	 */
	private View[] rectViews;
	/**
	 * Pixel offsets subtracted from the selection corners to place the handle icons, read from
	 * dimension resources in init.
	 */
	private int leftTopOffsetX = 0,leftTopOffsetY=0,rightBottomOffsetX=0,rightBottomOffsetY=0;
    /**
     * Defaults replaced in init by dimension resources.
     */
    private int menuHeight=70,menuWidth = 200,menuTopOffset = 25;
	private ImageView arrowDown,arrowUp;
	private View menuBar,menuView;
	
	private Context context;
	private int cachedLeft = -1,cachedTop = -1,cachedRight=-1,cachedBottom=-1;
	//selectionLeft等四个坐标用于记录当前view所能感知的四个方向边角的坐标
	private int selectionLeft,selectionTop,selectionRight,selectionBottom; //当前选择的第一个rect的左上角和末尾rect的右下角
	/**
	 * When true, the anchor flags reported on a handle press are exchanged.
	 */
	private boolean swapped = false;
	private SelectWordsView$SelectWordsListener listener;
	private String text;
	/**
	 * When true, layoutRects recomputes the selection corners from the outline views. When false,
	 * it places the handles from the stored corners.
	 */
	private boolean anchoredBottom;
	/**
	 * Built once from the parent's size on first use and not updated afterwards.
	 */
	private Rect visibleRect;
	/**
	 * Thread that created the view; Handler(this) is bound to that thread's looper. Calls from
	 * other threads are relayed through handler.
	 */
	private long threadId;
	private Handler handler;
    /**
     * Set to 1 when the bottom-right handle is pressed and back to 0 by scheduleShowMenu. While it
     * is 1, top-left presses are ignored.
     */
    private byte dragState;
    private ViewGroup parent;
    //每一个选择的区域的矩形
	public Rect[] selectRects;
	
	public SelectWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectWordsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SelectWordsView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		threadId = Thread.currentThread().getId(); 
		handler = new Handler(this);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.copy_words,this);
		copyButton = (Button)this.findViewById(R.id.btn_copy);
		searchButton = (Button)this.findViewById(R.id.btn_search);
		shareButton = (Button)this.findViewById(R.id.btn_share);
		
		leftTopIcon = (ImageView)this.findViewById(R.id.lefttop);
		rightBottomIcon = (ImageView)this.findViewById(R.id.rightbottom);
		rectViews = new View[3];
		rectViews[0] = this.findViewById(R.id.rect01);
		rectViews[1] = this.findViewById(R.id.rect02);
		rectViews[2] = this.findViewById(R.id.rect03);
		
		menuView = this.findViewById(R.id.select_words_menus);
		arrowDown = (ImageView)this.findViewById(R.id.arrow_down);
		arrowUp = (ImageView)this.findViewById(R.id.arrow_up);
		menuBar = this.findViewById(R.id.select_menus_bar);
		
		copyButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		leftTopIcon.setOnTouchListener(this);
		rightBottomIcon.setOnTouchListener(this);
		
		this.leftTopOffsetX = this.getContext().getResources().getDimensionPixelSize(R.dimen.left_top_icon_offset_x);
		this.leftTopOffsetY = this.getContext().getResources().getDimensionPixelSize(R.dimen.left_top_icon_offset_y);
		this.rightBottomOffsetX = this.getContext().getResources().getDimensionPixelSize(R.dimen.right_bottom_icon_offset_x);
		this.rightBottomOffsetY = this.getContext().getResources().getDimensionPixelSize(R.dimen.right_bottom_icon_offset_y);
		
		menuHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.select_menu_height);
		menuWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.select_menu_width);
		menuTopOffset = this.getContext().getResources().getDimensionPixelSize(R.dimen.select_menu_top_offset);
	}
	
	/**
	 * Needs both width and height nonzero; showMenu uses it to skip zero-size rectangles after the
	 * first.
	 */
	private boolean isNonEmpty(Rect rect){
		return rect.right-rect.left!=0&&rect.bottom-rect.top!=0;
	}
	
	private void showMenu(){
		// Needs a selection, and does nothing while the menu is already visible.
		if(selectRects==null||(menuView!=null && menuView.getVisibility()==View.VISIBLE)){
			//如果菜单已经显示，就不再显示了
			return;
		}
		// topSpace is the smallest top among the rectangles and bottomSpace is the parent height
		// minus the largest bottom. Example: parent 800, menu 70, tops 50 and 90, bottoms 80 and
		// 120 give topSpace 50 (too small) and bottomSpace 680. The menu goes below at 120 +
		// menuTopOffset with the up arrow.
		AbsoluteLayout.LayoutParams menuLayout = (AbsoluteLayout.LayoutParams)menuView.getLayoutParams();
		//上面可用空间
		int topSpace = selectRects[0].top;
		for(int i=1;i<selectRects.length;i++){
			if(selectRects[i].top<topSpace&&isNonEmpty(selectRects[i])){
				topSpace = selectRects[i].top;
			}
		}
		
		//下面可用空间
		int bottomSpace = parent.getHeight()- selectRects[0].bottom;
		for(int i=1;i<selectRects.length;i++){
			if(parent.getHeight()-selectRects[i].bottom<bottomSpace&&isNonEmpty(selectRects[i])){
				bottomSpace =  parent.getHeight()-selectRects[i].bottom;
			}
		}
		
		if(topSpace>=menuHeight){
			//优先放置在上面，有足够空间
			menuLayout.x = (parent.getWidth()-menuWidth)/2;
			menuLayout.y = topSpace - menuHeight;

			arrowDown.setVisibility(View.VISIBLE);
			arrowUp.setVisibility(View.GONE);
			menuBar.setBackgroundResource(R.drawable.select_words_menu);
		}else if(bottomSpace>=menuHeight){
			//发现上面不够，转向放置在下面
			menuLayout.x = (parent.getWidth()-menuWidth)/2;
			menuLayout.y = parent.getHeight()-bottomSpace+menuTopOffset;
			
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
			menuBar.setBackgroundResource(R.drawable.select_words_menu_up);
		}else{
			//上下都不够，就放中间了
			menuLayout.x = (parent.getWidth()-menuWidth)/2;
			// Places the menu's bottom edge at the parent's vertical centre.
			menuLayout.y = parent.getHeight()/2-menuHeight;
			
			arrowDown.setVisibility(View.VISIBLE);
			arrowUp.setVisibility(View.GONE);
			menuBar.setBackgroundResource(R.drawable.select_words_menu);
		}
		menuView.setVisibility(View.VISIBLE);
		Animation animation=AnimationUtils.loadAnimation(context,android.R.anim.fade_in);
		menuView.startAnimation(animation);
		// The AbsoluteLayout params were changed in place, so a new layout pass is needed to apply
		// them.
		this.requestLayout();
		this.invalidate();
	}
	
	private void hideMenu(){
		//menu可能尚未创建
		if(menuView !=null && menuView.getVisibility()!=View.INVISIBLE){
			Animation animation=AnimationUtils.loadAnimation(context,android.R.anim.fade_out);
			menuView.startAnimation(animation);
			menuView.setVisibility(View.INVISIBLE);
		}
	}
	
	//重新布局两个角标，并圈出当前选择的区域
	private void layoutRects(){
		int i=0;
		for(;i<selectRects.length;i++){
			rectViews[i].setVisibility(View.VISIBLE);
			AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams)rectViews[i].getLayoutParams();
			layout.x = selectRects[i].left;
			layout.y = selectRects[i].top;
			layout.width = selectRects[i].width();
			layout.height = selectRects[i].height();
		}
		
		for(;i<rectViews.length;i++){
			rectViews[i].setVisibility(View.GONE);
		}
		
		if(anchoredBottom){
			AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams)leftTopIcon.getLayoutParams();
			layout.x = ((AbsoluteLayout.LayoutParams)rectViews[0].getLayoutParams()).x-leftTopOffsetX;
			layout.y = ((AbsoluteLayout.LayoutParams)rectViews[0].getLayoutParams()).y-leftTopOffsetY;
			selectionLeft = ((AbsoluteLayout.LayoutParams)rectViews[0].getLayoutParams()).x;
			selectionTop = ((AbsoluteLayout.LayoutParams)rectViews[0].getLayoutParams()).y;
			
			layout = (AbsoluteLayout.LayoutParams)rightBottomIcon.getLayoutParams();
			AbsoluteLayout.LayoutParams layoutPrev = (AbsoluteLayout.LayoutParams)rectViews[i-1].getLayoutParams();
			layout.x = layoutPrev.x + layoutPrev.width-rightBottomOffsetX;
			layout.y = layoutPrev.y + layoutPrev.height-rightBottomOffsetY;
			selectionRight = layoutPrev.x + layoutPrev.width;
			selectionBottom = layoutPrev.y + layoutPrev.height;
		}else{
			AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams)leftTopIcon.getLayoutParams();
			layout.x = selectionLeft-leftTopOffsetX;
			layout.y = selectionTop-leftTopOffsetY;
			
			layout = (AbsoluteLayout.LayoutParams)rightBottomIcon.getLayoutParams();
			layout.x = selectionRight-rightBottomOffsetX;
			layout.y = selectionBottom-rightBottomOffsetY;
		}
		this.requestLayout();
		this.invalidate();
	}
	
	private void removeFromParent(){
		if(parent!=null){
			parent.removeView(this);
		}
	}
	
	public void dismiss(){
		// On the creating thread the overlay is removed at once; otherwise message 1 does it
		// there.
		if(Thread.currentThread().getId()==threadId){
			this.removeFromParent();
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	
	
	public void offsetSelection(int topOffset){
		// Shifts every rectangle and both stored corners vertically. Example: -40 moves everything
		// up 40 px. Because anchoredBottom is false, the handles follow the shifted corners. The
		// menu is moved by the same amount and hidden.
		if(selectRects!=null){
			for(Rect rect:selectRects){
				rect.offset(0, topOffset);
			}
			setSelectArea(selectRects,false, selectionLeft, selectionTop+topOffset, selectionRight, selectionBottom+topOffset);
			//菜单随选择区域平移，并隐藏
			AbsoluteLayout.LayoutParams menuLayout = (AbsoluteLayout.LayoutParams)menuView.getLayoutParams();
			menuLayout.y+=topOffset;
			hideMenu();
			this.requestLayout();
			this.invalidate();
		}
	}
	
	public void show(ViewGroup parent,Rect[] rects,SelectWordsView$SelectWordsListener listener){
		this.parent = parent;
		this.listener = listener;
		parent.addView(this);
		// Flag 0 with point (0,0) sets the top-left corner to 0,0. Because anchoredBottom is true,
		// layoutRects then recomputes both corners from the rectangles.
		updateSelectArea2(rects, true, 0, 0, (byte)0);
	}
	
	/**
	 * The argument is not used. The menu appears 50 ms later and the drag lock is released.
	 */
	public void scheduleShowMenu(boolean anchoredBottom){
		handler.sendEmptyMessageDelayed(2, 50);
		dragState = 0;
	}
	
	//根据锚点更新选择区域，传入的坐标为正在移动的一角
	public void updateSelectArea2(Rect[] rects,boolean anchoredBottom,int left,int top,byte anchorFlag){
		int lt,tp,rt,bt;
		if(anchorFlag!=0 && anchorFlag!=1){
			throw new IllegalArgumentException("updateSelectArea() anchorFlag illegal!");
		}
		if(anchorFlag==0){
			//锁定右下角
			lt = left;
			tp = top;
			rt = this.selectionRight;
			bt = this.selectionBottom;
		}else if(anchorFlag==1){
			//锁定左上角
			lt = this.selectionLeft;
			tp = this.selectionTop;
			rt = left;
			bt = top;
		}else{
			lt = tp = rt = bt = 0;
		}
		setSelectArea(rects, anchoredBottom, lt, tp, rt, bt);
	}
	
	public void setSelectArea(Rect[] rects,boolean anchoredBottom,int lt,int tp,int rt,int bt){
		// Values are stored even without a parent or rectangles, but layout runs only when both
		// are set.
		selectRects = rects;
		this.anchoredBottom = anchoredBottom;
		selectionLeft = lt;
		selectionTop = tp;
		selectionRight= rt;
		selectionBottom= bt;	
		if(parent!=null && rects!=null){
			if(Thread.currentThread().getId()==threadId){
				layoutRects();
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	public void checkMenuVisible(){
		// The menu is scheduled only if some rectangle meets the parent's bounds. The parent must
		// already be set when this first runs.
		if(selectRects!=null){
			//只要有一个rect与可视区域矩形相交就显示
			if(visibleRect==null){
				visibleRect = new Rect(0,0,parent.getWidth(),parent.getHeight());
			}
			for(Rect rect:selectRects){
				if(Rect.intersects(visibleRect, rect)){
					handler.sendEmptyMessageDelayed(2, 50);
					return;
				}
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Message codes: 0 lays out the rectangles, 1 removes the overlay and 2 shows the menu.
		// Others are not handled.
		switch(msg.what){
		case 0:
			layoutRects();
			return true;
		case 1:
			removeFromParent();
			return true;
		case 2:
			showMenu();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if(v==copyButton){
			// The overlay is detached before the listener runs, for all three buttons.
			removeFromParent();
			if(listener!=null){
				listener.onCopy(text==null?"":text);
			}
		}else if(v==searchButton){
			removeFromParent();
			if(listener!=null){
				listener.onSearch(text==null?"":text);
			}
		}else if(v==shareButton){
			removeFromParent();
			if(listener!=null){
				listener.onShare(text==null?"":text);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v==leftTopIcon){
			// A top-left press reports flag 0 (move the top-left corner) unless swapped. It is
			// ignored during a bottom-right drag.
			if(event.getAction() == MotionEvent.ACTION_DOWN && dragState==0){
				if(listener!=null){
					//暂时隐藏菜单栏
				    hideMenu();
					listener.onAnchorChanged(swapped?(byte)1:(byte)0);
				}
			}
		}else if(v==rightBottomIcon){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (listener != null) {
					// dragState changes only when a listener is set.
					dragState = 1;
					// 暂时隐藏菜单栏
					hideMenu();
					listener.onAnchorChanged(swapped ? (byte)0 : (byte)1);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the icon's own touch handling still
		// runs.
		return false;
	}
}
