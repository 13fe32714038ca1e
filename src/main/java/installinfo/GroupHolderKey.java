package installinfo;

/**
 * Who installed the app, as the package manager tells it.
 */
public class GroupHolderKey {
    public String initiatingPackageName;
    public String installingPackageName;
    public String originatingPackageName;
    public int packageSource;
}
