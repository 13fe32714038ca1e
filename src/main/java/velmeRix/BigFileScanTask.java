/*
 * Searches external storage on a background thread for files at or above a size threshold and
 * sends each hit to a BigFileScanCallBack. doInBackground calls scanStorage, which reports large
 * files in the root and then hands the root's folders, split into three slices, to scanFolders for
 * a breadth-first walk. Each hit is published as a BigFile, which AsyncTask delivers to
 * onProgressUpdate and from there to onBigFileEmitOne. The running byte total and current path go
 * to the static BigFileStats fields. The cancelled flag, which cancel sets before interrupting the
 * task, stops the walk and silences error reports.
 */
package velmeRix;

import android.os.AsyncTask;
import android.os.Environment;

import com.cloud.cleanjunksdk.task.BigFileScanCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public final class BigFileScanTask extends AsyncTask<Void, BigFile, Boolean> {

    public BigFileScanCallBack callback;

    /**
     * The default threshold is 10 MiB, that is 10,485,760 bytes, and a file of exactly that size
     * counts.
     */
    public long minSize = 10*1024*1024;

    /**
     * Volatile because it is written on the caller's thread and read on the worker thread during
     * the walk.
     */
    public volatile boolean cancelled;

    public BigFileScanTask(BigFileScanCallBack callBack){
        this.callback = callBack;
    }

    public final Boolean scanStorage(){
        File sdescd = Environment.getExternalStorageDirectory();
        String status = Environment.getExternalStorageState();
        // When storage isn't mounted nothing is scanned, but true is still returned, so the finish
        // callback still runs.
        if(status.equals(Environment.MEDIA_MOUNTED)){
            File[] file = sdescd.listFiles();
            ArrayList<File> subFiles = new ArrayList();
            try{
                for(File f : file){
                    if(f.isDirectory()) {
                        subFiles.add(f);
                    }else {
                        if(f.length()>=minSize){
                            BigFileStats.scannedBytes += f.length();
                            // Each hit waits 50 ms before it is published. An interrupt from
                            // cancel(true) surfaces here as an InterruptedException.
                            Thread.sleep(50);
                            publishProgress(new BigFile(f.getAbsolutePath(), f.getName(), f.length()));
                        }
                    }
                }
                ArrayList<File> subFolders = new ArrayList<File>();
                // Top-level folders are split into three slices by integer division, with the last
                // slice taking the remainder. With 7 folders, size/3 is 2, giving index ranges
                // 0-1, 2-3 and 4-6.
                for(int i=0;i<subFiles.size()/3;i++){
                    subFolders.add(subFiles.get(i));
                }
                scanFolders(subFolders);
                subFolders = new ArrayList<File>();
                for(int i=subFiles.size()/3;i<subFiles.size()/3*2;i++){
                    subFolders.add(subFiles.get(i));
                }
                scanFolders(subFolders);
                subFolders = new ArrayList<File>();
                for(int i =subFiles.size()/3*2;i<subFiles.size();i++) {
                    subFolders.add(subFiles.get(i));
                }
                scanFolders(subFolders);
            }catch (Exception e){
                if(!this.cancelled) {
                    e.printStackTrace();
                    callback.onBigFileError(10);
                }
            }
        }
        return true;
    }

    public final void scanFolders(ArrayList<File> initDirs){
        // The flag is read on entry and before each queued folder, so a walk stops once cancelled.
        if(this.cancelled){
            return;
        }
        try {
            // Works as a FIFO queue: folders are added at the tail and taken from the head, so the
            // walk is breadth-first with no depth limit.
            LinkedList<File> dirs = new LinkedList<File>();
            File temp;
            for (File f : initDirs) {
                if (f.isDirectory()) {
                    dirs.add(f);
                } else {
                    if(f.length()>=minSize) {
                        BigFileStats.scannedBytes += f.length();
                        Thread.sleep(50);
                        publishProgress(new BigFile(f.getAbsolutePath(), f.getName(), f.length()));
                    }
                }
            }
            // The cancelled check runs between folders; a folder already being listed is finished
            // unless an interrupted sleep throws first.
            while (!dirs.isEmpty() && !this.cancelled) {
                temp = dirs.removeFirst();
                File[] files = temp.listFiles();
                // listFiles returns null for folders that can't be read, and those are skipped.
                if(files == null){
                    continue;
                }

                for (File f : files) {
                    // Updated for every entry, folders included, so readers of BigFileStats can
                    // show where the walk currently is.
                    BigFileStats.currentPath = f.getAbsolutePath();
                    if (f.isDirectory()) {
                        dirs.add(f);
                        continue;
                    }
                    if(f.length()>=minSize) {
                        BigFileStats.scannedBytes += f.length();
                        Thread.sleep(50);
                        publishProgress(new BigFile(f.getAbsolutePath(), f.getName(), f.length()));
                    }
                }
            }
        }catch (Exception e){
            if(!this.cancelled) {
                e.printStackTrace();
                callback.onBigFileError(10);
            }
        }
    }

    /**
     * AsyncTask calls this only when the task was not cancelled, so a cancelled scan gets no
     * finish callback.
     */
    @Override
    public final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        callback.onBigFileScanFinish();
    }

    @Override
    public final void onProgressUpdate(BigFile... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, because each publishProgress call here passes exactly
        // one BigFile.
        callback.onBigFileEmitOne(values[0]);
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return scanStorage();
    }

    /**
     * Sets the flag and cancels the task; it also silences error callbacks.
     */
    public final void cancel(){
        // The flag is set before cancel(true), so it is already true when the catch block checks
        // it after the interrupt makes Thread.sleep throw.
        this.cancelled = true;
        cancel(true);
    }

    public final void setMinSize(long minSize){
        // A value of 0 is ignored and the current threshold is kept; any other value, negative
        // included, replaces it.
        if(minSize!=0){
            this.minSize = minSize;
        }
    }
}
