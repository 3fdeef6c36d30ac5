/*
 * Answers whether the current scrollable view is at its top, and flings it. It handles AdapterView
 * or AbsListView, ScrollView, RecyclerView and WebView. The view is looked up afresh on each call,
 * from the ScrollableContainer if one is set and otherwise from fallbackView, so the container may
 * return a different view each time. isAtTop and fling both branch on the view's type; fling
 * passes the velocity on.
 */
package com.garvenix.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableHelper {
    private ScrollableContainer scrollableContainer;

    /**
     * Read once when the helper is created. fling uses it to choose between AbsListView.fling and
     * smoothScrollBy.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    private View fallbackView;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    /**
     * A set container always wins over fallbackView. The result may be null, which isAtTop reports
     * as not at top and fling ignores.
     */
    private View getCurrentScrollableView() {
        View scrollableView = null;
        if (scrollableContainer == null) {
            scrollableView = fallbackView;
        } else {
            scrollableView = scrollableContainer.getScrollableView();
        }
        return scrollableView;
    }

    /**
     * 是否在顶部
     */
    public boolean isAtTop() {
        View scrollableView = getCurrentScrollableView();

        boolean result = false;
        if (scrollableView == null) {
            result = false;
        } else if (scrollableView instanceof AdapterView) {
            result = isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            result = isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            result = isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            result = isWebViewAtTop((WebView) scrollableView);
        } else {
            // Any other view type is treated as a programming error, unlike fling, which ignores
            // it.
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
        return result;
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        // Only LinearLayoutManager and its subclasses are understood; any other manager reports
        // false, even when the list is empty.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View topChildView = recyclerView.getChildAt(0);
            // A RecyclerView with no children counts as being at the top.
            if (topChildView == null) {
                return true;
            }
            if (firstVisibleItemPosition == 0) {
                // Subtracting the top margin lets a first item with a 16 px margin and top 16
                // count as at top. A top of 10 gives -6, so the result is false.
                int topMargin = ((ViewGroup.MarginLayoutParams) topChildView.getLayoutParams()).topMargin;
                return topChildView.getTop() - topMargin >= 0;
            }
        }
        return false;
    }

    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View topChildView = adapterView.getChildAt(0);
            if (topChildView == null) {
                return true;
            }
            // Unlike the RecyclerView check, the top must be exactly 0 here, so a top padding or
            // margin on the first item reports false.
            if (firstVisiblePosition == 0 && topChildView != null && topChildView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // The <= test also accepts negative, overscrolled positions.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    /**
     * 滚动 ScrollableContainer
     */
    @SuppressLint("NewApi")
    public void fling(int velocityY, int maxY, int duration) {
        View scrollableView = getCurrentScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // AbsListView.fling exists only from Lollipop on, hence the NewApi suppression and
            // this check.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                // On older versions the list scrolls by a fixed maxY pixels over duration
                // milliseconds instead of by velocity.
                absListView.smoothScrollBy(maxY, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            recyclerView.fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, velocityY);
        }
    }
}
