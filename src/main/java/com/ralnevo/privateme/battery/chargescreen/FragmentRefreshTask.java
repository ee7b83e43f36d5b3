package com.ralnevo.privateme.battery.chargescreen;

/**
 * Refreshes the fragment held by the update task's reference.
 */
final class FragmentRefreshTask implements Runnable {
    final ChargingViewFragment.UpdateTask updateTask;

    FragmentRefreshTask(ChargingViewFragment.UpdateTask viewTask) {
        this.updateTask = viewTask;
    }

    @Override
    public final void run() {
        // Refreshes time and date before updateView(). A refresh the timer posted just before the
        // screen closed finds its fragment gone or detached, and is dropped.
        ChargingViewFragment fragment = updateTask.fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ChargingViewFragment.updateTimeAndDate(fragment);
        fragment.updateView();
    }
}
