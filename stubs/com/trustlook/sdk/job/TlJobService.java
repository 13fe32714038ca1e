// Stand-in for the virus-scan SDK's periodic background job (the cloud work it did can't be had here: it ends at once).
package com.trustlook.sdk.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class TlJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
