package mobi.rennovik.ezweather.widget.mul_store.data;

/**
 * One widget package of the store: its name, package, price in dollars (0 is free), promotion image
 * url, and whether it is installed on this device.
 */
public class ItemData {
    private final String name;
    private final String packageName;
    private final float price;
    private final String promotionImage;
    private final boolean isDownload;

    public ItemData(String name, String packageName, float price, String promotionImage, boolean isDownload) {
        this.name = name;
        this.packageName = packageName;
        this.price = price;
        this.promotionImage = promotionImage;
        this.isDownload = isDownload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getPrice() {
        return price;
    }

    public String getPromotionImage() {
        return promotionImage;
    }
}
