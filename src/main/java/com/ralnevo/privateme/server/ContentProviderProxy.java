/*
 * Forwards content provider calls from a proxy authority to providers inside a per-user virtual
 * environment. buildProxyUri packs a user id, a target authority and an encoded source URI into
 * path segments, and parseRoute unpacks them into a ProviderRoute after confirming the authority
 * with VirtualPackageManager. Every forwarding override parses the route, obtains a
 * ContentProviderClient through acquireClient from the AppClient for that user, calls the matching
 * client method on the inner URI, and releases the client in a finally block. A missing route,
 * missing client or RemoteException yields null, or 0 for count-returning methods.
 */
package com.ralnevo.privateme.server;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevo.privateme.client.AppClient;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.server.am.TActivityManagerService;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

public class ContentProviderProxy extends ContentProvider {

	public static Uri buildProxyUri(int userId, String authority, Uri sourceUri) {

		Uri proxyUri = Uri.parse(String.format(Locale.ENGLISH, "content://com.ralnevo.privacy.provider_proxy/%d/%s",
				userId, authority));
		// Uri.encode escapes the slashes and colon of the source, so the whole source URI stays a
		// single path segment at index 2 instead of splitting into several.
		return Uri.withAppendedPath(proxyUri, Uri.encode(sourceUri.toString()));
	}

	@Override
	public boolean onCreate() {
		// No setup is done here because every call resolves its route and client afresh.
		return true;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// A null route means the path had fewer than three segments, a non-numeric user id, a
		// parse failure, or an authority unknown to VirtualPackageManager; the method then returns
		// null.
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// The query runs against the decoded inner URI, not the proxy URI, with the
					// caller's projection, selection and sort order passed through unchanged.
					cursor = client.query(route.uri, projection, selection, selectionArgs, sortOrder);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					// The client is acquired per call and released here on success and on
					// RemoteException, so no provider reference outlives the call.
					client.release();
				}
			}
		}
		return cursor;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		String type = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// Same route-acquire-forward-release pattern as query, returning null when any
					// step fails.
					type = client.getType(route.uri);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return type;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri proxyRet = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// The returned Uri comes straight from the inner provider, so it names the
					// inner authority rather than a proxy URI.
					proxyRet = client.insert(route.uri, values);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return proxyRet;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Starts at 0 so a failed route or remote error reports that no rows were deleted.
		int ret = 0;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					ret = client.delete(route.uri, selection, selectionArgs);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Zero rows updated is reported on any failure, which callers cannot tell apart from a
		// real no-match.
		int ret = 0;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					ret = client.update(route.uri, values, selection, selectionArgs);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@TargetApi(19)
	@Nullable
	@Override
	public Uri canonicalize(Uri url) {
		// Overrides the API 19 hook; a null result on failure matches the default meaning of no
		// canonical form.
		Uri ret = null;
		ProviderRoute route = parseRoute(url);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					ret = client.canonicalize(route.uri);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@TargetApi(19)
	@Nullable
	@Override
	public Uri uncanonicalize(Uri url) {
		Uri ret = null;
		ProviderRoute route = parseRoute(url);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// As with canonicalize, the inner URI is passed, so the argument must be a
					// proxy URI wrapping a canonical inner URI.
					ret = client.uncanonicalize(route.uri);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// The whole array goes to the inner provider in one call; failure returns 0 inserted rows.
		int ret = 0;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					ret = client.bulkInsert(route.uri, values);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@Nullable
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ParcelFileDescriptor pfd = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// Only RemoteException is caught, so a FileNotFoundException thrown by the
					// inner provider reaches the caller.
					pfd = client.openFile(route.uri, mode);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return pfd;
	}

	@TargetApi(19)
	@Nullable
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal)
			throws FileNotFoundException {

		ParcelFileDescriptor pfd = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// The cancellation signal is handed to the inner provider so a caller's cancel
					// can stop the remote open.
					pfd = client.openFile(route.uri, mode, signal);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return pfd;
	}

	@Nullable
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		AssetFileDescriptor ret = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// Returns null rather than throwing when no route or client is available.
					ret = client.openAssetFile(route.uri, mode);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@TargetApi(19)
	@Nullable
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal)
			throws FileNotFoundException {
		AssetFileDescriptor ret = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					ret = client.openAssetFile(route.uri, mode, signal);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@Nullable
	@Override
	public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
		String[] ret = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// The MIME filter is forwarded untouched; null means no route, no client or a
					// remote error.
					ret = client.getStreamTypes(route.uri, mimeTypeFilter);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@Nullable
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {

		AssetFileDescriptor ret = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// Maps the provider-side openTypedAssetFile onto the client method
					// openTypedAssetFileDescriptor.
					ret = client.openTypedAssetFileDescriptor(route.uri, mimeTypeFilter, opts);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@TargetApi(19)
	@Nullable
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts,
												  CancellationSignal signal) throws FileNotFoundException {

		AssetFileDescriptor ret = null;
		ProviderRoute route = parseRoute(uri);
		if (route != null) {
			ContentProviderClient client = acquireClient(route);
			if (client != null) {
				try {
					// Same mapping as the three-argument form, with the signal forwarded as well.
					ret = client.openTypedAssetFileDescriptor(route.uri, mimeTypeFilter, opts, signal);
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					client.release();
				}
			}
		}
		return ret;
	}

	@NonNull
	@Override
	public <T> ParcelFileDescriptor openPipeHelper(Uri uri, String mimeType, Bundle opts, T args,
			PipeDataWriter<T> func) throws FileNotFoundException {

		// Not routed: the proxy URI goes to the base implementation as is.
		return super.openPipeHelper(uri, mimeType, opts, args, func);
	}

	/**
	 * Expects path segments of the form user id, authority, encoded source URI; segments beyond
	 * the third are ignored.
	 */
	private static ProviderRoute parseRoute(Uri uri) {
		ProviderRoute route = null;

		List<String> paths = uri.getPathSegments();
		if (paths != null && paths.size() >= 3) {
			try {
				// A non-numeric first segment throws NumberFormatException, caught below and
				// turned into null.
				int userId = Integer.parseInt(paths.get(0));
				// The authority comes from the path, not from the source URI, and is the one
				// looked up and used to acquire the provider.
				String authority = paths.get(1);
				String surl = Uri.decode(paths.get(2));
				Logger.debug("ContentProviderProxy", "construct, authority: %s, srcUriStr: %s", authority, surl);

				Uri getUri = Uri.parse(surl);
				// A null lookup leaves route null, so an unregistered authority is treated the
				// same as a malformed URI.
				ProviderInfo providerInfo = VirtualPackageManager.getInstance().getProviderInfo(authority, 0, 0);
				if (providerInfo != null) {
					route = new ProviderRoute();
					route.userId = userId;
					route.uri = getUri;
					route.providerInfo = providerInfo;
				}
			} catch (Exception e) {
				// Any exception during parsing or lookup ends routing with null.
				return null;
			}
		}

		return route;
	}

	/**
	 * Carries what acquireClient and the forwarding calls need: userId picks the AppClient,
	 * providerInfo picks the provider, uri is the target passed to each client method.
	 */
	static final class ProviderRoute {
		public int userId;
		public Uri uri;
		public ProviderInfo providerInfo;
	}

	/**
	 * Returns a new client the caller must release, or null when no AppClient exists for the user
	 * or the binder acquisition raises RemoteException.
	 */
	private static ContentProviderClient acquireClient(ProviderRoute route) {
		ContentProviderClient client;

		Context context = AppInterface.getInstance().getContext();
		AppClient appClient = TActivityManagerService.get().findAppClient(route.userId);
		if (appClient != null) {
			try {
				// The AppClient hands back a raw binder for the provider described by
				// providerInfo, which is then wrapped as an IInterface.
				IBinder iBinder = appClient.acquireProviderClient(route.providerInfo);
				IInterface iface = tbox.android.content.ContentProviderNative.asInterface.call(iBinder);

				Logger.debug("ContentProviderProxy", "getClient, iBinder: %s, iInterface: %s, ctor: %s", iBinder, iface,
						tbox.android.content.ContentProviderClientJB.ctor);

				// From Jelly Bean (API 16) on, the client is built through the JB constructor with
				// an extra true argument; earlier releases use the ICS constructor without it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					client = tbox.android.content.ContentProviderClientJB.ctor.newInstance(context.getContentResolver(),
							iface, true);
				} else {
					client = tbox.android.content.ContentProviderClientICS.ctor.newInstance(
							context.getContentResolver(), iface);
				}

				return client;
			} catch (RemoteException e) {
				e.printStackTrace();

			}
		}
		return null;
	}

}
