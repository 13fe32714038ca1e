package tp.ad.kwai.model;

/**
 * The served ad: where, which network, which unit and its price per thousand impressions.
 */
public class KwaiAdInfo {
    public String country;
    public String adNetwork;
    public String adUnitId;
    public double price;

    public String getAdNetwork() {
        return adNetwork;
    }
}
