/*
 * Groups images judged alike under a taken-time label, together with their list, a base
 * fingerprint, an average difference count and a selection flag. The constructor and setItems
 * store the given list itself, replacing the default empty list, so later changes to that list
 * show through getItems.
 */
package app.picture;

import java.util.ArrayList;
import java.util.List;

public class PicSimilarInfo {
    public String mTakenTime;
    public List mList= new ArrayList();
    public long mBaseFinger = 0;
    public int mAverageDiffnum = 0;
    public boolean isSelected = false;

    public PicSimilarInfo(String time, List items){
        this.mList = items;
        this.mTakenTime = time;
    }

    @Override
    public String toString() {
        return "PicSimilarInfo{" +
                "isSelected=" + isSelected +
                ", mTakenTime='" + mTakenTime + '\'' +
                ", mList=" + mList +
                ", mBaseFinger=" + mBaseFinger +
                ", mAverageDiffnum=" + mAverageDiffnum +
                '}';
    }

    public List getItems() {
        return mList;
    }

    public void setBaseFinger(long baseFinger) {
        mBaseFinger = baseFinger;
    }

    public void setItems(List items) {
        this.mList = items;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
