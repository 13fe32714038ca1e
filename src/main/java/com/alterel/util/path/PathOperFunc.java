/*
 * Counts files, directories and total file bytes under paths into a shared long[] of at least
 * three slots. scanPath handles a single entry. A directory at level 0 has its path queued, and a
 * deeper level is handed to JunkStorage.a under SharedLock.monitor. scanTree keeps queued paths in
 * a PathStack and scans them last-in-first-out until the stack empties or the progress control
 * reports stop. scanAll runs scanTree on each path in turn with the same counters.
 */
package com.alterel.util.path;

import android.text.TextUtils;

import com.alterel.util.IProgressCtrl;
import com.alterel.util.JunkStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.sync.SharedLock;

public abstract class PathOperFunc {

	/**
	 * 扫描指定路径下所有文件、目录及文件大小
	 * taskctrl: [0]-filesize, [1]-dircount, [2]-filecount
	 */
	public static void scanTree(File root, long[] taskctrl, IProgressCtrl progressCtrl) {
		int curveSize = 2;
        ArrayList sub = new ArrayList();
        // The root is scanned first; any level-0 directory paths it queues are collected in sub
        // before they go onto the stack.
        scanPath(root, curveSize, progressCtrl, taskctrl, sub, null);
        if(progressCtrl != null && progressCtrl.isStop())
            return;
            
        PathStack pathStack = new PathStack();
        pathStack.addItems(sub);
        sub.clear();
        sub.trimToSize();
        String node = null;
        do {
            if(pathStack.isEmpty()) break;
            if(pathStack.isEmpty()) {
                node = null;
            } else {
                // take the last path of the newest batch
                List batch = (List)pathStack.batches.peek();
                int last = batch.size() - 1;
                node = (String)batch.get(last);
                batch.remove(last);
                // An emptied batch is dropped so that peek always sees a batch that still holds
                // paths.
                if(batch.isEmpty())
                    pathStack.batches.removeFirst();
            }
            if (!TextUtils.isEmpty(node)) {
                scanPath(new File(node), curveSize, progressCtrl, taskctrl, sub, null);
                // Paths only reach sub from scanPath's level-0 branch, which has already added one
                // to taskctrl[1]; scanning the popped directory adds another, so this takes one
                // back.
                taskctrl[1] -= 1;
                pathStack.addItems(sub);
                // sub is reused for each popped node, so it is cleared after its paths are handed
                // to the stack.
                sub.clear();
                sub.trimToSize();
                if(progressCtrl != null && progressCtrl.isStop()) break;
            }
        } while(true);
    }

	/**
	 * Totals from all paths accumulate in taskctrl; the progress control is passed to each scan, and
	 * the result is always false.
	 */
	public static boolean scanAll(List paths,long[] taskctrl, IProgressCtrl progressCtrl) {
       boolean flag =false;
       File root = null;
        String path = null;
     Iterator iter = paths.iterator();
        while(iter.hasNext())
        {
            path = (String)iter.next();
            root = new File(path);
            PathOperFunc.scanTree(root, taskctrl, progressCtrl);
            
        }
         return flag;        
    }
	
	/**
	 * 只扫描指定层数的目录,并指明路径.
	 * taskctrl[]: [0]-filesize, [1]-dircount, [2]-filecount
	 */
	public static void scanPath(File parent, int curveSize, IProgressCtrl progressCtrl, long[] taskctrl, List sub, 
			PathComputeCallback callback) {
        if(parent == null || !parent.exists()) return;
        // Scanning is skipped when the counter array has fewer than three slots, when the level is
        // negative or when a stop was already requested; in each case taskctrl is left as it was.
        if(taskctrl.length < 3 || curveSize < 0 || (progressCtrl != null && progressCtrl.isStop())) return;
        
        if (callback != null) parent.getAbsolutePath();

        if (parent.isDirectory()) {
            taskctrl[1] += 1;
            if(curveSize > 0) {
                String path = parent.getPath();
				// The JunkStorage.a call runs under the shared monitor, so it never overlaps with
				// other code that holds SharedLock.monitor; its result is dropped.
				synchronized (SharedLock.monitor) {
                    JunkStorage.a(path, null, null);
                }
            } else if(sub != null) {
                // Only at level 0 is a directory's path queued, and only when a list was given.
                sub.add(parent.getPath());
            }
        }
        else if (parent.isFile()) {
        	
        	long size = 0;
			size = parent.length();
        	
            taskctrl[2] += 1;
            // Both file counters rise together; e.g. a 4096-byte file adds 1 to taskctrl[2] and
            // 4096 to taskctrl[0].
            taskctrl[0] += size;
        }
    }
	

	@Deprecated
	public static interface PathComputeCallback {
	}

	// stack of path batches, at most 24 paths per batch
	public static class PathStack {
	    /**
	     * Appends to the newest batch until it holds 24 paths, then opens a new head batch. For
	     * example, 30 paths pushed onto an empty stack leave one batch of 24 with a batch of 6 in
	     * front of it. An empty list does nothing, which also leaves batches null.
	     */
	    public final void addItems(List items) {
	        if(!items.isEmpty()) {
	            ArrayList batch = null;
	            if(batches == null)
					batches = new LinkedList();
	            if(batches.isEmpty()) {
	                batches.addFirst(batch = new ArrayList());
	            } else {
	                batch = (ArrayList)batches.peek();
	                if(batch.size() >= 24) {
	                    batches.addFirst(batch = new ArrayList());
	                }
	            }

	            ArrayList nodes = batch;
	            for(Iterator iter = items.iterator(); iter.hasNext();) {
	                if(nodes.size() >= 24) {
	                    batches.addFirst(nodes = new ArrayList());
	                }
	                nodes.add(iter.next());
	            }
	        }
	    }

	    public final boolean isEmpty() {
	        // The stack counts as empty when there are no batches, or when there is a single batch
	        // that is null or holds no paths.
	        return batches == null || batches.isEmpty() || batches.size() <= 1 && (batches.peek() == null || ((List)batches.peek()).isEmpty());
	    }

	    public LinkedList batches;

	    public PathStack() {
			batches = null;
	    }
	}
	
	public static interface NeedMSCalcCallback {
	}
	
	public static interface ICopyCallback {
	}
}
