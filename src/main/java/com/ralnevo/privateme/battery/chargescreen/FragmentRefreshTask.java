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
        // Gets the fragment from the reference twice, refreshing time and date before
        // updateView().
        ChargingViewFragment.updateTimeAndDate((ChargingViewFragment) updateTask.fragmentRef.get());
        ((ChargingViewFragment) updateTask.fragmentRef.get()).updateView();
    }
}
