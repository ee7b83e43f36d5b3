/*
 * Receives any broadcast it is registered for and forwards each one to an optional listener,
 * passing along neither the context nor the intent.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that notifies its listener of every received broadcast.
 *
 */
public class IabBroadcastReceiver extends BroadcastReceiver
{
	private final ReceiveListener listener;

	public IabBroadcastReceiver(ReceiveListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null listener makes every broadcast a no-op.
		if (listener != null)
		{
			listener.onBroadcastReceived();
		}
	}

	public interface ReceiveListener
	{
		void onBroadcastReceived();
	}
}
