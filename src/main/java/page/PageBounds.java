package page;

import jp.seltarel.zenterex.vo.product.PageImage;

/**
 * One viewer page: its kind and, for an image page, the image it shows.
 */
public class PageBounds {
    private final PageInfo info;
    private final PageImage image;

    public PageBounds(PageInfo info, PageImage image) {
        this.info = info;
        this.image = image;
    }

    public PageInfo getInfo() {
        return info;
    }

    public PageInfo getPageInfo() {
        return info;
    }

    public PageImage getImage() {
        return image;
    }

    public PageImage getPageData() {
        return image;
    }
}
