/*
 * A ListView that pinch-zooms its children between 1x and 2x and pans them sideways. The
 * ScaleGestureDetector changes scaleFactor around the pinch focus, a double tap resets it, and
 * single-finger moves add to offsetX. dispatchDraw clamps offsetX and then translates and scales
 * the canvas. Scroll changes and pinch ends recompute the bottom padding of the children, and a
 * subclass that enables isZoomEnabled gets touches mapped back into unscaled child space.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ListView;

/**
 * ピンチズームできるListView。
 *
 */
public class ZoomListView extends ListView {

	/**
	 * タッチ状態
	 */
	private int activePointerId = -1;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * Current zoom, kept between MIN_SCALE and MAX_SCALE by onScale; exactly 1 switches
	 * dispatchDraw to the plain path.
	 */
	private float scaleFactor = 1.f;
	private float lastTouchX;
	/**
	 * Horizontal pan in pixels, applied before scaling; dispatchDraw keeps it between
	 * listViewWidth * (1 - scaleFactor) and 0.
	 */
	private float offsetX;

	/**
	 * 列サイズ
	 */
	private int listViewWidth;
	private int listViewHeight;

	/**
	 * 最後の列
	 */
	private int lastItemIndex = 0;
	private int listItemPaddingBottom = 0;
	private static final int MIN_PADDING = 0;
	private static final double LN_2 = Math.log(2);

	// Member Method -----------------------------------------------------------
	public ZoomListView(Context context) {
		super(context);
		// Detectors must exist before any touch or draw, since onTouchEvent, dispatchDraw and
		// isScaling use them without null checks.
		initDetectors(context);
	}

	public ZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetectors(context);
	}

	public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDetectors(context);
	}

	protected void initDetectors(Context context){
		gestureDetector = new GestureDetector(context, new DoubleTapListener());
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public int getLastItemIndex() {
		return lastItemIndex;
	}

	public int getListViewHeight() {
		return listViewHeight;
	}

	public int getListViewWidth() {
		return listViewWidth;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	/**
	 * ピンチ中かどうかを返す。
	 */
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		// Updated on every layout while the adapter has items, so it follows later count
		// changes.
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			lastItemIndex = getAdapter().getCount() - 1;
		}
		// サイズを記録
		listViewWidth = getMeasuredWidth();
		listViewHeight = getMeasuredHeight();
	}

	/**
	 * trueの場合、タッチ座標をズームに合わせて変換する。
	 */
	protected boolean isZoomEnabled() {
		// With this default, dispatchTouchEvent passes events through unchanged; only an override
		// returning true turns on the coordinate mapping.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isZoomEnabled()) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 拡大と横移動を戻した座標に変換
			ev.setLocation((ev.getX() - offsetX) / scaleFactor, ev.getY() / scaleFactor);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the scale detector throws either exception, the event counts as consumed and the
		// gesture detector, list scrolling and pan tracking all skip it.
		try {
			scaleDetector.onTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			return true;
		} catch (IllegalArgumentException e) {
			return true;
		}

		gestureDetector.onTouchEvent(ev);
		super.onTouchEvent(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = ev.getX();
			activePointerId = ev.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex != -1) {
				final float x = ev.getX(pointerIndex);
				// Panning pauses during a pinch, but lastTouchX still follows the finger so the
				// pan does not jump when the pinch ends.
				if (!scaleDetector.isInProgress()) {
					float deltaX = x - lastTouchX;
					offsetX += deltaX;
				}
				lastTouchX = x;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			activePointerId = -1;
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			activePointerId = -1;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// タッチされているindexを取得
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastTouchX = ev.getX(newPointerIndex);
				activePointerId = ev.getPointerId(newPointerIndex);
			}
			break;
		}
		}

		return true;
	}

	public void setListItemPaddingBottom(int i) {
		listItemPaddingBottom = i;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (scaleFactor == 1.0f && !scaleDetector.isInProgress()) {
			offsetX = 0.0f;
			super.dispatchDraw(canvas);
		} else {
			// Leftmost allowed pan: width 1000 at scale 1.5 gives -500, so offsetX stays in [-500,
			// 0] and the scaled content still covers the view.
			int wallpaperWidth = (int) (listViewWidth * (1.0f - scaleFactor));
			if (offsetX > 0)
				offsetX = 0;
			if (offsetX < wallpaperWidth)
				offsetX = wallpaperWidth;
			canvas.translate(offsetX, 0.0f);
			canvas.scale(scaleFactor, scaleFactor);
			super.dispatchDraw(canvas);
			// While zoomed the view keeps redrawing, so scale and offset changes made elsewhere
			// show without their own invalidate.
			invalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateLastChildPadding();
	}

	@android.annotation.SuppressLint("NewApi")
	private void updateLastChildPadding() {
		// The last child gets zoom-dependent padding only while the last adapter item is on
		// screen.
		if (getLastVisiblePosition() == lastItemIndex) {
			View lastChild = getChildAt(getChildCount() - 1);
			if (lastChild != null) {
				if (scaleFactor == 1.0f) {
					lastChild.setPadding(MIN_PADDING, MIN_PADDING, MIN_PADDING, MIN_PADDING);
				} else {
					// 倍率のlog2に比例した下余白
					final double multiplier = Math.log(scaleFactor) / LN_2;
					// Scale 2 and height 1000 give log2(2) * 1000 / 2 = 500 pixels; scale 1.5
					// gives about 0.585 * 1000 / 1.5 = 390.
					final int factorPadding = (int) (multiplier * listViewHeight / scaleFactor);
					lastChild.setPadding(MIN_PADDING, MIN_PADDING, MIN_PADDING, factorPadding);
				}
			}
		} else if (scaleFactor != 1.0f || listItemPaddingBottom != 0) {
			// Runs only when zoomed or a base padding is set; base 20 at scale 1.5 gives each
			// visible child 30 pixels below.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != null) {
					child.setPadding(0, 0, 0, (int) (listItemPaddingBottom * scaleFactor));
				}
			}
		}
	}

	private void animateScaleTo(final float targetScale, final float targetX) {
		float startScale = scaleFactor;
		if (targetScale != startScale) {
			post(new ScaleAnimator(startScale, targetScale, targetX));
		}
	}

	/**
	 * Inner Class ****************************************
	 
	 */
	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (scaleFactor != ZoomListView.MIN_SCALE) {
				scaleFactor = ZoomListView.MIN_SCALE;
				invalidate();
				// A one-pixel scroll changes the scroll position, which goes through
				// onScrollChanged and so recomputes the last child's padding for scale 1.
				scrollBy(0, 1);
			}
			return true;
		}
	}

	/**
	 * Zoomアニメーション
	 
	 */
	private class ScaleAnimator implements Runnable {

		public static final int ANIMATION_STEPS = 10;
		private float startScale;
		private float targetScale;
		private float scaleStep;

		private float targetX;
		private float xStep;

		public ScaleAnimator(float startingScale, float targetScale, float targetX) {
			this.startScale = startingScale;
			this.targetScale = targetScale;
			// Ten equal steps: going from 1 to 2 moves the scale by 0.1 per posted run, and
			// offsetX by targetX / 10 per run.
			this.scaleStep = (targetScale - startingScale) / ANIMATION_STEPS;
			this.targetX = targetX;
			this.xStep = targetX / ANIMATION_STEPS;
		}

		@Override
		public void run() {
			// Direction is fixed from the start values; each branch clamps to its targets and
			// stops reposting once the scale arrives.
			if (startScale < targetScale) {
				if (scaleFactor < targetScale) {
					scaleFactor += scaleStep;
					if (scaleFactor > targetScale)
						scaleFactor = targetScale;
					offsetX += xStep;
					if (offsetX < targetX)
						offsetX = targetX;
					ZoomListView.this.post(this);
				}
			} else if (scaleFactor > targetScale) {
				scaleFactor += scaleStep;
				if (scaleFactor < targetScale)
					scaleFactor = targetScale;
				offsetX += xStep;
				if (offsetX > targetX)
					offsetX = targetX;
				ZoomListView.this.post(this);
			}
		}
	}

	/**
	 * Pinch処理
	 
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			final float scaleDelta = detector.getScaleFactor();

			scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(MIN_SCALE, Math.min(scaleFactor, MAX_SCALE));

			if (scaleFactor < MAX_SCALE) {
				// Keeps the content under the pinch focus in place: offset 0, focus 400 and a 1.1
				// step move offsetX by 440 - 400 = 40 to -40.
				final float focusX = detector.getFocusX() - offsetX;
				final float currentFocusPointOffsetX = scaleDelta * focusX;
				float currentOffsetX = offsetX;
				currentOffsetX -= (currentFocusPointOffsetX - focusX);
				offsetX = currentOffsetX;
			}

			ZoomListView.this.invalidate();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			updateLastChildPadding();
		}
	}

	/**
	 * Static Fields
	 
	 */
	private static final int NO_POINTER = -1;
	private static final float MIN_SCALE = 1.f;
	private static final float MAX_SCALE = 2.f;
}
