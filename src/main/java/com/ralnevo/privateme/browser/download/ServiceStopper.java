/*
 * Repeats every second, refreshing and processing the service's tasks. It stops DownloadService
 * once the task list is empty and otherwise schedules itself again.
 */
package com.ralnevo.privateme.browser.download;

import android.content.Intent;

final class ServiceStopper implements Runnable {
    final DownloadService service;

    ServiceStopper(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.updateTask(null);
        this.service.processTasks();
        if (this.service.tasks.isEmpty()) {
            this.service.stopService(new Intent(this.service, DownloadService.class));
        } else {
            this.service.handler.postDelayed(this, 1000);
        }
    }
}
