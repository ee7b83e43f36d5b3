/*
 * When run, starts the owner's current third-bubble animator, unless stop() has set the cancelled
 * flag meanwhile.
 */
package com.ralnevo.privateme.battery.chargescreen;

final class StartThirdBubbleTask implements Runnable {
    final ChargingBubbleAnimator owner;

    StartThirdBubbleTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.cancelled) {
            owner.thirdAnimator.start();
        }
    }
}
