/*
 * Draws an alphabetical index bar ('#' then A–Z, 27 equal slots) along the right edge of the list,
 * and while a finger is on it scrolls to the touched section and pops up that letter in a toast.
 * onTouchEvent claims gestures that start within sideWidth of the right edge and passes their y to
 * selectByY, which maps y to a slot, checks it with hasLetter, then calls showLetterToast and
 * setSelection. dispatchDraw paints the bar over the list and greys out letters that hasLetter
 * rejects. Section keys come from setSectionMap (0 for '#', 1–26 for A–Z), or every letter is
 * enabled by a SectionFilter. HideToastTask shares showingLetter and hideScheduled to keep the
 * toast on screen.
 */
package com.pingan.licai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.licai.R;

import java.util.Map;

public class FastIndexListView extends ListView {
	// 右侧字母索引栏宽度
	private int sideWidth;
	private int margin;
	private int topOffset;
	private int bottomOffset;
	private int textSize;
	private int textPaddingBottom;
	private int popupSize;
	private int popupOffsetY;
	/**
	 * Measured once in init at the Paint's default size; dispatchDraw later changes the text size
	 * but never recomputes this.
	 */
	private float textHalfHeight = 0;
	
	private Paint bgPaint = null;
	private Paint textPaint = null;
	private Paint hintPaint = null;
	// 索引栏框
	private RectF indexRect = null;
	// 是否触摸在右侧字母栏上
	private boolean touchingIndex = false;
	/**
	 * True only while the gesture that began on the bar is still inside the bar horizontally; the
	 * bar is shaded only then.
	 */
	private boolean indexActive = false;
	// 提示当前触摸字母的Toast
	Toast letterToast = null;
	// 提示当前触摸字母的View
	private TextView letterView = null;
	
	/**
	 * Package-visible so HideToastTask can read it; when false, drawing, touch handling and toasts
	 * are all skipped.
	 */
	boolean fastScrollEnabled = true;
	
	// 字母和item位置的Map
	private Map<Integer, Integer> sectionPositions = null;
	// 定时重新显示letterToast的任务
	private HideToastTask hideToastTask = null;
	// 是否正在提示当前触摸字母，主要用于判断hideToastTask是否要继续显示提示
	boolean showingLetter = false;
	// hideToastTask是否已在排队执行
	boolean hideScheduled =false;
	
	private SectionFilter sectionFilter = null;

	public FastIndexListView(Context context) {
		super(context);
		init();
	}
	
	public FastIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FastIndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {	
		sideWidth = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_side_width);
		margin = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_margin);
		topOffset = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_top_offset);
		bottomOffset = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_bottom_offset);
		textSize = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_text_size);
		textPaddingBottom = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_text_padding_bottom);
		popupSize = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_popup_size);
		popupOffsetY = this.getResources().getDimensionPixelSize(R.dimen.scroll_index_popup_offset);
		
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		Paint.FontMetrics textFm = textPaint.getFontMetrics();
		textHalfHeight = (textFm.bottom-textFm.top)/2;
		
		indexRect = new RectF();
		
		Context context = getContext();
		// One toast with a custom view is built once and reused, so each letter only changes
		// letterView's text before show().
		letterToast = new Toast(context);
		letterToast.setDuration(Toast.LENGTH_SHORT);
		FrameLayout toastLayout=new FrameLayout(context);
		letterView = new TextView(context);
		letterView.setGravity(Gravity.CENTER);
		letterView.setTextColor(0xffff3600);
		letterView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		letterView.setPadding(0, 0, 0, textPaddingBottom);
		letterView.setLayoutParams(new FrameLayout.LayoutParams(popupSize,popupSize));
		toastLayout.setBackgroundResource(R.drawable.popup_bg);
		toastLayout.addView(letterView);
		letterToast.setView(toastLayout);
		letterToast.setGravity(Gravity.CENTER, 0, popupOffsetY);
		
		hideToastTask = new HideToastTask(this);
	}
	
	private void showLetterToast(char c) {
		if(fastScrollEnabled){
			// A zero char means hide: it clears showingLetter, so a queued HideToastTask stops on
			// its next run.
			if(c == 0) {
				showingLetter = false;
				letterToast.cancel();
			}
			else {
				showingLetter = true;
				letterView.setText(String.valueOf(c));
				letterToast.show();
				// Keeps at most one HideToastTask queued; the task clears hideScheduled when it
				// stops repeating.
				if(!hideScheduled) {
					hideScheduled = true;
					postDelayed(hideToastTask, 500);
				}
			}
		}
	}
	
	private void selectByY(float y) {
		if(fastScrollEnabled){
			// The bar height minus both offsets is split into 27 slots, e.g. height 1080 with zero
			// offsets gives 40 px, so y = 100 lands in slot 2, 'B'.
			float itemHight = (float)(getHeight() - topOffset - bottomOffset) / (float)27;
			int itemIndex = (int)((y - topOffset) / itemHight);
			// Touches above the first slot or below the last are clamped to '#' or 'Z' instead of
			// being dropped.
			if(itemIndex < 0) {
				itemIndex = 0;
			}
			else if(itemIndex >= 27) {
				itemIndex = 26;
			}
			char c = 0;
			int section = 0;
			if(itemIndex > 0) {
				// Slots 1–26 map to 'A'–'Z' by adding the ASCII code of 'A'; slot 0 is '#'.
				c = (char)(itemIndex - 1 + 65);
			}
			else {
				c = '#';
			}
			// A letter with no section gives neither a toast nor a jump.
			if(hasLetter(c)) {
				showLetterToast(c);
				if(fastScrollEnabled) {
					// With a filter set, only the toast is shown and the list does not move.
					if(sectionFilter != null) {
						// 设置了筛选器时不按位置跳转
					}
					else if(sectionPositions != null) {
						if(c >= 'A' && c <= 'Z') {
							section = c - 'A' + 1;
						}
						else {
							section = 0;
						}
						if(sectionPositions.containsKey(section)) {
							int pos = sectionPositions.get(section);
							// Stored positions count adapter items only, so header views are added
							// to reach the real list row.
							pos = pos + this.getHeaderViewsCount();
							if(pos >= 0) {
								setSelection(pos);
							}
						}
					}
				}
			}					
		}
	}
	
	private void invalidateIndexBar() {
		int w = getWidth();
		int h = getHeight();
		Log.i("VC", w+" "+h);
		// Redraws only the bar strip, with its left edge clamped to 0 when the view is narrower
		// than the bar.
		if(w > 0 && h > 0)
			invalidate(w - sideWidth>0?w - sideWidth:0, 0,
					w, h);
	}
	
	private boolean hasLetter(char c) {
		int section = 0;
		if(c >= 'A' && c <= 'Z') {
			section = c - 'A' + 1;
		}
		else {
			section = 0;
		}
		// A filter reporting availability enables every letter, whatever the section map holds.
		if((sectionFilter  != null && sectionFilter.isLetterAvailable()) 
				|| ((sectionPositions != null) && sectionPositions.containsKey(section))) {
			return true;
		}
		return false;
	}
	
	/**
	 * The map is stored as given, so later changes to it affect hasLetter and selectByY; no redraw
	 * is requested here.
	 */
	public final void setSectionMap(Map<Integer, Integer> sectionPositions) {
		this.sectionPositions = sectionPositions;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bar is painted after the children so it sits on top of the list rows.
		super.dispatchDraw(canvas);
		if(fastScrollEnabled){
			int w = getWidth();
			int h = getHeight();
			// Text size scales with view height, rounded to nearest by the added half-divisor: h =
			// 1660 gives 43575 / 830 = 52.
			textPaint.setTextSize((h * 26 + 415) / 830);
			float itemHeight = (float)(h - topOffset - bottomOffset) / 27;
			float y;
			float x;
			
			// Raises each baseline so the glyph sits roughly centred inside its slot.
			float textOffset = (itemHeight - textHalfHeight) / 2;
			if(touchingIndex && indexActive) {
				bgPaint.setColor(0x30000000);
			}
			else {
				bgPaint.setColor(0x00000000);
			}
			// Left edge is clamped to 0, then the box is inset by margin on every side.
			indexRect.left = w - sideWidth>0?w - sideWidth:0;
			indexRect.left = indexRect.left + margin;
			indexRect.right = w - margin;
			indexRect.top = margin;
			indexRect.bottom = h - margin;
			// A corner radius of half the width gives the box rounded ends.
			float halfWidth = (indexRect.right - indexRect.left)/2;
			canvas.drawRoundRect(indexRect,halfWidth,halfWidth,bgPaint);
			for(int i=0;i<27;i++){
				char c = i > 0 ? (char)(i-1+65) : '#';
				if(hasLetter(c)) {
					textPaint.setColor(0xff505050);
				}
				else {
					textPaint.setColor(0xffb5b5b5);
				}
				
				// y is the bottom of slot i, the baseline before textOffset is subtracted.
				y = ((float)(h - topOffset - bottomOffset) * (i + 1) / (float)27) + topOffset;
				String s=(i==0?"#":String.valueOf(c));
				float dx = textPaint.measureText(s);
					// Centres each string on the bar's midline; if the view is narrower than the
					// bar, it centres on sideWidth/2 from the left.
					x=w - sideWidth>0?w - (sideWidth>>1) - dx/2:(sideWidth>>1) - dx/2;
				canvas.drawText(s,x,y-textOffset,textPaint);
				
			}
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(fastScrollEnabled){
			
			int w = this.getWidth();
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Gestures that start left of the bar fall through to normal list scrolling.
				if(ev.getX() >= w - sideWidth) {
					touchingIndex = true; // 从右侧边界开始touch，即touchIndex
					indexActive = true;
					// 根据ev.getY()内容设置显示的文本
					selectByY(ev.getY());
					invalidateIndexBar();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchingIndex) {
					boolean oldState = indexActive;
					// Sliding off the bar hides the toast but keeps the gesture; sliding back
					// resumes selection.
					if(ev.getX() >= w - sideWidth && ev.getX() < w) {
						indexActive = true;
						selectByY(ev.getY());
					}
					else {
						indexActive = false;
						showLetterToast((char)0);
					}
					// Redraws only when the shading state actually flips, not on every move.
					if(oldState != indexActive) {
						invalidateIndexBar();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(touchingIndex) {
					touchingIndex = false;
					indexActive = false;
					showLetterToast((char)0);
					invalidateIndexBar();
					return true;
				}
				break;
			}
		}
		// Everything the bar did not claim goes to normal ListView handling.
		return super.onTouchEvent(ev);
	}

}
