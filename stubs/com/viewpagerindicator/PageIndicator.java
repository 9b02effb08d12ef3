// Stand-in for ViewPagerIndicator's PageIndicator interface: an indicator that marks the current page.
package com.viewpagerindicator;

public interface PageIndicator {
    void setCurrentItem(int item);
}
