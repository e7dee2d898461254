/*
 * Resolves and memoizes the Play services availability code for an API client, keyed by the
 * client's minimum APK version. The first lookup for a version asks the GoogleApiAvailabilityLight
 * instance, unless some higher version is already cached as 0. Every resolved result is stored, so
 * later calls for the same version return without querying. The cache is an unsynchronized
 * SparseIntArray.
 */
package app.gms;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;

import java.util.Objects;

public final class ServiceVersionResolver {
    /**
     * Maps a minimum APK version to its resolved code, with -1 used as the "not cached" sentinel
     * when reading.
     */
    public final SparseIntArray versionCache = new SparseIntArray();
    public GoogleApiAvailabilityLight resolver;

    public ServiceVersionResolver(GoogleApiAvailabilityLight resolver) {
        Objects.requireNonNull(resolver, "null reference");
        this.resolver = resolver;
    }

    public final int resolveVersion(Context context, Api.Client client) {
        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(client, "null reference");
        // Clients where requiresGooglePlayServices() is false resolve to 0 and are never cached.
        if (!client.requiresGooglePlayServices()) {
            return 0;
        } else {
            int minApkVersion = client.getMinApkVersion();
            // A genuine stored result of -1 would be read as a miss and resolved again.
            int resolvedVersion = this.versionCache.get(minApkVersion, -1);
            if (resolvedVersion != -1) {
                return resolvedVersion;
            } else {
                int borrowedVersion = -1;
                // A cached 0 for a higher required version also satisfies this one
                for(int i = 0; i < versionCache.size(); ++i) {
                    int key = this.versionCache.keyAt(i);
                    if (key > minApkVersion && this.versionCache.get(key) == 0) {
                        borrowedVersion = 0;
                        break;
                    }
                }

                if (borrowedVersion != -1) {
                    resolvedVersion = borrowedVersion;
                } else {
                    // Only reached when neither an exact cache entry nor a higher zero entry
                    // exists.
                    resolvedVersion = this.resolver.isGooglePlayServicesAvailable(context, minApkVersion);
                }

                // Both borrowed and queried results are cached, so the scan and the service call
                // run at most once per version.
                this.versionCache.put(minApkVersion, resolvedVersion);
                return resolvedVersion;
            }
        }
    }
}
