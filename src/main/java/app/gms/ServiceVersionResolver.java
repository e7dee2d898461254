package app.gms;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.Objects;

public final class ServiceVersionResolver {
    public final SparseIntArray versionCache = new SparseIntArray();
    public f3.f_2 resolver;

    public ServiceVersionResolver(f3.f_2 resolver) {
        Objects.requireNonNull(resolver, "null reference");
        this.resolver = resolver;
    }

    public final int resolveVersion(Context context, g3.a_2.f_2 request) {
        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(request, "null reference");
        // Requests where o() is false resolve to 0 and are never cached.
        if (!request.o()) {
            return 0;
        } else {
            int p = request.p();
            // -1 marks a missing entry, so a cached -1 is indistinguishable from a miss and gets
            // resolved again.
            int resolvedVersion = this.versionCache.get(p, -1);
            if (resolvedVersion != -1) {
                return resolvedVersion;
            } else {
                int larestSeen = -1;
                // A cached 0 for a higher required version also satisfies this one
                for(int i = 0; i < versionCache.size(); ++i) {
                    int key = this.versionCache.keyAt(i);
                    if (key > p && this.versionCache.get(key) == 0) {
                        larestSeen = 0;
                        break;
                    }
                }

                if (larestSeen != -1) {
                    resolvedVersion = larestSeen;
                } else {
                    resolvedVersion = this.resolver.b(context, p);
                }

                // Borrowed zeros are cached too: with {12: 0} cached, a request for 10 returns 0
                // without calling the resolver.
                this.versionCache.put(p, resolvedVersion);
                return resolvedVersion;
            }
        }
    }
}
