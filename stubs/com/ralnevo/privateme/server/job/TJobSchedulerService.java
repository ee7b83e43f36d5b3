// Stand-in for the private space engine's virtual job scheduler (the server side of
// IJobScheduler), registered as "job". The engine cannot run the apps' jobs here; it only keeps
// the jobs scheduled with it until they are cancelled.
package com.ralnevo.privateme.server.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.ralnevo.privateme.service.IJobScheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TJobSchedulerService extends IJobScheduler.Stub {

    private static final TJobSchedulerService sService = new TJobSchedulerService();

    public static TJobSchedulerService get() {
        return sService;
    }

    private final Map<Integer, JobInfo> jobs = new LinkedHashMap<Integer, JobInfo>();

    private TJobSchedulerService() {
    }

    @Override
    public synchronized int schedule(JobInfo job) {
        jobs.put(job.getId(), job);
        return JobScheduler.RESULT_SUCCESS;
    }

    @Override
    public synchronized void cancel(int jobId) {
        jobs.remove(jobId);
    }

    @Override
    public synchronized void cancelAll() {
        jobs.clear();
    }

    @Override
    public synchronized List<JobInfo> getAllPendingJobs() {
        return new ArrayList<JobInfo>(jobs.values());
    }
}
