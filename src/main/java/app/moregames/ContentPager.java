package app.moregames;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ViewAnimator;

/**
 * Shows one of its pages (children) at a time, the first added at first. A horizontal swipe moves
 * to the next or previous page; a vertical one is left to the page, so its list still scrolls.
 */
public class ContentPager extends ViewAnimator {

	private PageListener listener;
	/**
	 * Horizontal travel, in pixels, that a move must exceed before it counts as a swipe.
	 */
	private final int swipeSlop;
	private float downX;
	private float downY;

	public ContentPager(Context context) {
		super(context);
		swipeSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		this.listener = listener;
	}

	public void setCurrentPage(int index) {
		setDisplayedChild(index);
	}

	/**
	 * The move must pass the slop and go further across than down. For example, dx 150 with dy 5
	 * is a swipe, and dx 150 with dy 200 is not.
	 */
	private boolean isSwipe(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		return dx > swipeSlop && dx > Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is recorded only here, and onTouchEvent measures from it.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// Takes the gesture from the page (cancelling a row click) once it turns horizontal.
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(event)) {
			// A finger moving left goes to the next page and one moving right to the previous.
			// Past the first or last page nothing happens, so the pages don't wrap.
			int page = getDisplayedChild() + (event.getX() < downX ? 1 : -1);
			if (page >= 0 && page < getChildCount()) {
				setCurrentPage(page);
				if (listener != null) {
					listener.onPageSelected(page);
				}
			}
		}
		// Consuming every event keeps the rest of the gesture, UP included, coming to this view.
		return true;
	}

	public interface PageListener {
		public void onPageSelected(int index);
	}
}
