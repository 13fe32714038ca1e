/*
 * Adds a raw, untyped results list, with a getter and setter, to BaseResult.
 */
package ralvorio;

import com.trustlook.sdk.data.BaseResult;

import java.util.List;

public class ScanResultHolder extends BaseResult {

    public List results;

    public List getResults() {
        return results;
    }

    public void setResults(List results) {
        this.results = results;
    }
}
