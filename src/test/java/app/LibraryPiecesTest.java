/*
 * Robolectric tests, each driving one library class through its public behaviour. The seen list is
 * the shared record: proxies, listeners and the remote Binder append to it, and tests assert its
 * exact contents in order. proxy builds interface implementations from lambdas. client and bytes
 * serve the gms test, which runs the Binder-backed proxies, the version resolver's cache and the
 * telemetry client in sequence.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Point;
import android.net.Uri;
import android.os.*;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import androidx.core.view.*;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.Lifecycle.Event;
import app.gms.*;
import app.lifecycle.*;
import app.telemetry.*;
import app.theme.ThemeOverlayUtils;
import app.util.*;
import com.android.internal.inputmethod.IInputContentUriToken;
import com.belrotra.R;
import com.google.android.gms.common.*;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.*;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.*;
import ime.content.ViewCommitHandler;
import java.lang.reflect.*;
import java.util.*;
import okhttp3.*;
import okhttp3.EventListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import parcel.*;
import provider.FixedProvider;
import typecapture.TypeCapture;

/** One test per library piece. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
  /**
   * The Robolectric application, used as the context by every test.
   */
  final Context context = RuntimeEnvironment.getApplication();
  /**
   * An ordered record of calls and values. JUnit builds a new instance per test, so each test
   * starts with this list empty.
   */
  final List<Object> seen = new ArrayList<>();

  /**
   * A dynamic proxy for one interface. Every call, including equals, hashCode and toString, goes
   * to the handler.
   */
  static <T> T proxy(Class<T> type, InvocationHandler handler) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
  }

  @Test
  public void typeCapture() {
    // The anonymous subclass fixes List<String> as the captured type; rawType is its erased class.
    TypeCapture<List<String>> a = new TypeCapture<List<String>>() {};
    assertEquals(List.class, a.rawType);
    assertEquals("java.util.List<java.lang.String>", a.toString());
    // Equality compares the captured type, so a capture built from a.type equals a.
    assertEquals(a, new TypeCapture<List<String>>(a.type) {});
    assertNotEquals(a, new TypeCapture<List<Integer>>() {});
    // Built directly, with no subclass, there is no type argument to read, and construction fails
    // with this message.
    assertEquals("Missing type parameter.", assertThrows(RuntimeException.class, TypeCapture::new).getMessage());
  }

  @Test
  public void parcelStream() {
    Parcel parcel = Parcel.obtain();
    ParcelStream out = new ParcelStream(parcel);
    // Field 2 is written but never read back, so skipToField(3) below has to pass over it.
    out.beginField(1); out.writeInt(7);
    out.beginField(2); out.writeString("skipped");
    out.beginField(3);
    // The child stream's field ids are its own; its field 1 sits inside outer field 3.
    ParcelBase child = out.createChild();
    child.beginField(1); child.writeBoolean(true); child.endField();
    // Field 4 holds several values in a row, read back below in the same order.
    out.beginField(4);
    out.writeByteArray(new byte[]{1, 2});
    out.writeCharSequence("cs");
    out.writeParcelable(new Point(1, 2));
    out.writeString("s");
    // Only the last field gets an explicit endField; fields 1 to 3 are followed directly by the
    // next beginField.
    out.endField();
    // Rewinds the parcel and reads it with a fresh stream over the same data.
    parcel.setDataPosition(0);
    ParcelStream in = new ParcelStream(parcel);
    in.skipToField(1);
    assertEquals(7, in.readInt());
    in.skipToField(3);
    ParcelBase inChild = in.createChild();
    assertTrue(inChild.skipToField(1) && inChild.readBoolean());
    // The child's search stays within outer field 3, so outer field 4 is not found from it.
    assertFalse(inChild.skipToField(4));
    // The outer stream still finds field 4 after the child's failed search.
    in.skipToField(4);
    assertArrayEquals(new byte[]{1, 2}, in.readByteArray());
    assertEquals("cs", in.readCharSequence().toString());
    assertEquals(new Point(1, 2), in.readParcelable());
    assertEquals("s", in.readString());
    // No field 5 was written, so the search reports false.
    assertFalse(in.skipToField(5));
  }

  @Test // the view consumes content only when it comes with extras
  public void viewCommitHandler() {
    View view = new View(context);
    ContentInfoCompat[] received = {null};
    // The listener records each payload. It hands the payload back when there are no extras and
    // returns null, meaning consumed, when extras are present.
    ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, c) -> (received[0] = c).getExtras() == null ? c : null);
    Uri uri = Uri.parse("content://x/1");
    InputContentInfoCompat info = new InputContentInfoCompat(uri, new ClipDescription("d", new String[]{"image/png"}), null);
    // Replaces the URI permission token with a proxy, so every call made on it is recorded in
    // seen.
    ReflectionHelpers.setField(info.unwrap(), "mUriToken", proxy(IInputContentUriToken.class, (p, m, a) -> seen.add(m.getName())));
    ViewCommitHandler handler = new ViewCommitHandler(view);
    // Flags 0 ask for no permission and attach no extras, so the listener hands the content back
    // and the handler reports false.
    assertFalse(handler.onCommitContent(info, 0, null));
    assertEquals(uri, received[0].getClip().getItemAt(0).getUri());
    // Flag 1 requests read permission. The handler calls requestPermission, which reaches take on
    // the token, and puts the InputContentInfo in the extras, so the listener consumes it.
    assertTrue(handler.onCommitContent(info, 1, null));
    assertEquals(Collections.singletonList("take"), seen);
    // The extras hold the very same platform object, not an equal copy.
    assertSame(info.unwrap(), received[0].getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
  }

  @Test
  public void themeOverlay() {
    // Gives both an overlay: the test expects the wrapper's theme id to be the
    // materialThemeOverlay style, while colorBackground resolves to the light material colour.
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
        .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
    Context wrapped = ThemeOverlayUtils.wrapWithOverlay(context, attrs, 0, 0);
    assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((androidx.appcompat.view.ContextThemeWrapper) wrapped).getThemeResId());
    TypedValue background = new TypedValue();
    wrapped.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
    assertEquals(context.getColor(R.color.background_material_light), background.data);
    // An already wrapped context comes back as the same object, so overlays are not stacked twice.
    assertSame(wrapped, ThemeOverlayUtils.wrapWithOverlay(wrapped, attrs, 0, 0));
    // Null attributes mean no overlay, and the original context is returned.
    assertSame(context, ThemeOverlayUtils.wrapWithOverlay(context, null, 0, 0));
  }

  @Test
  public void pairAndPool() {
    // Pairs whose second elements are both null still compare equal.
    assertEquals(new Pair<>("a", null), new Pair<>("a", null));
    // The hash is the XOR of the element hashes: "a" hashes to 97 and Integer 1 to 1, so 97 ^ 1 =
    // 96.
    assertEquals("a".hashCode() ^ 1, new Pair<>("a", 1).hashCode());
    assertEquals("Pair{a 1}", new Pair<>("a", 1).toString());
    // With capacity 1, the first release is stored and the second finds the pool full, so it
    // returns false.
    SynchronizedPool<Object> pool = new SynchronizedPool<>(1);
    assertTrue(pool.release(seen));
    assertFalse(pool.release(context));
    // acquire returns the released instance, then null once the pool is empty.
    assertSame(seen, pool.acquire());
    assertNull(pool.acquire());
  }

  @Test
  public void fixedProvider() throws Exception {
    // FixedProvider supplies this same listener for each call, so callStart adds every call to
    // seen.
    EventListener listener = new EventListener() {
      @Override public void callStart(Call call) { seen.add(call); }
    };
    // The interceptor answers every request locally with an empty 200 without calling proceed, so
    // no network is used.
    OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new FixedProvider(listener))
        .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(ResponseBody.create("", null)).build()).build();
    for (int i = 0; i < 2; i++) client.newCall(new Request.Builder().url("http://example.invalid/").build()).execute().close();
    // Two executed calls give two callStart entries on the one listener.
    assertEquals(2, seen.size());
  }

  @Test
  public void foregroundObserver() {
    ForegroundHost host = new ForegroundHost();
    ForegroundObserver observer = new ForegroundObserver(host);
    // The lifecycle owner is null here; only the event decides the flag.
    observer.onStateChanged(null, Event.ON_START);
    assertTrue(host.foreground);
    observer.onStateChanged(null, Event.ON_STOP);
    assertFalse(host.foreground);
  }

  /**
   * Methods other than getMinApkVersion receive minApk > 0 as a boolean, so a boolean query
   * answers true exactly when a minimum is set.
   */
  static Api.Client client(int minApk) { // 0: needs no Play services
    return proxy(Api.Client.class, (p, m, a) -> m.getName().equals("getMinApkVersion") ? (Object) minApk : (Object) (minApk > 0));
  }

  /**
   * Serializes a Parcelable to raw bytes, so two objects can be compared by their written content.
   */
  static byte[] bytes(Object value) {
    Parcel parcel = Parcel.obtain();
    ((Parcelable) value).writeToParcel(parcel, 0);
    return parcel.marshall();
  }

  /** Checks the token, records code, flags, arguments; answers 1 and an empty record. */
  final Binder remote = new Binder() {
    // enforceInterface checks the token first and throws on a mismatch: code 1 expects the
    // telemetry service, any other code the certificates API. Each call logs four entries: code,
    // flags, the first int (or null when no data is left), then a binder for code 5, the
    // TelemetryData's value for code 1, or null. A call with no reply parcel stops there.
    // Otherwise the reply holds no exception, int 1, and an empty safe-parcel record with only its
    // header.
    @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      data.enforceInterface("com.google.android.gms.common.internal." + (code == 1 ? "service.IClientTelemetryService" : "IGoogleCertificatesApi"));
      seen.addAll(Arrays.asList(code, flags, data.dataAvail() > 0 ? data.readInt() : null));
      seen.add(code == 5 ? data.readStrongBinder() : code == 1 ? TelemetryData.CREATOR.createFromParcel(data).zaa() : null);
      if (reply == null) return true;
      reply.writeNoException();
      reply.writeInt(1);
      SafeParcelWriter.finishObjectHeader(reply, SafeParcelWriter.beginObjectHeader(reply));
      return true;
    }
  };

  @Test
  public void gmsPieces() throws Exception {
    // Builds a safe-parcel record by hand: int fields 1 to 3 hold 11 to 13, unknown field 42 must
    // be skipped by the reader, and long fields 4 and 5 hold 14 and 15.
    Parcel parcel = Parcel.obtain();
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    for (int id = 1; id <= 3; id++) SafeParcelWriter.writeInt(parcel, id, 10 + id);
    SafeParcelWriter.writeString(parcel, 42, "unknown", false);
    for (int id = 4; id <= 5; id++) SafeParcelWriter.writeLong(parcel, id, 10 + id);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    parcel.setDataPosition(0);
    // DataCreator's result must serialize byte for byte like a MethodInvocation built directly
    // from those values, with null and 0 for the rest.
    assertArrayEquals(bytes(new MethodInvocation(11, 12, 13, 14L, 15L, null, null, 0)), bytes(new DataCreator().createFromParcel(parcel)));

    ServiceVersionResolver resolver = new ServiceVersionResolver(GoogleApiAvailabilityLight.getInstance());
    // A client with no minimum resolves to 0 and leaves the cache empty, so the sum is 0.
    assertEquals(0, resolver.resolveVersion(context, client(0)) + resolver.versionCache.size());
    // Without Play services, a minimum of 12 resolves to SERVICE_INVALID, and that result is
    // stored under 12.
    assertEquals(ConnectionResult.SERVICE_INVALID, resolver.resolveVersion(context, client(12)));
    assertEquals(ConnectionResult.SERVICE_INVALID, resolver.versionCache.get(12)); // cached
    // Seeds the cache: 20 maps to SUCCESS (0) and 15 to code 5. Minimum 15 then reads its own
    // entry, and 13 is served from the seeded entry for 20.
    resolver.versionCache.put(20, 0);
    resolver.versionCache.put(15, 5);
    assertEquals(5, resolver.resolveVersion(context, client(15)));
    assertEquals(0, resolver.resolveVersion(context, client(13))); // a cached 0 above 13 serves it

    // Every certificates call goes through remote: isAvailable is code 7, verifyCertificate code 5
    // carrying the wrapper's binder, and getCertificates code 6. The reply's int 1 makes both
    // boolean calls true.
    IObjectWrapper wrapper = ObjectWrapper.wrap(context);
    CertificatesApiProxy certificates = new CertificatesApiProxy(remote);
    assertTrue(certificates.isAvailable());
    assertTrue(certificates.verifyCertificate(null, wrapper));
    assertNotNull(certificates.getCertificates(null));
    // The last argument, seen::add, is the client's connection-failure listener. Only the client's
    // service interface over remote is used, for a one-way send of TelemetryData with value 7.
    TelemetryServiceClient client = (TelemetryServiceClient) TelemetryClient.API.zaa().buildClient(context, Looper.getMainLooper(),
        new ClientSettings.Builder().build(), null, proxy(ConnectionCallbacks.class, (p, m, a) -> null), seen::add);
    ((TelemetryService) client.createServiceInterface(remote)).sendData(new TelemetryData(7, null));
    // ForwardingCallbacks passes the failure on unchanged, so it becomes the last entry in seen.
    ConnectionResult failure = new ConnectionResult(ConnectionResult.SERVICE_INVALID);
    new ForwardingCallbacks(seen::add).onConnectionFailed(failure);
    // Four entries per remote call, then the failure. For 7, 5 and 6 the first int is absent or 0,
    // and the one-way telemetry send logs code 1, FLAG_ONEWAY, presence 1 and value 7.
    assertEquals(Arrays.asList(7, 0, null, null, 5, 0, 0, wrapper.asBinder(), 6, 0, 0, null,
        1, IBinder.FLAG_ONEWAY, 1, 7, failure), seen);

    // No Play services here: the send fails when the API's client connects.
    com.google.android.gms.tasks.Task<Void> sent = new TelemetryClient(context).log(new TelemetryData(7, null));
    // Polls at most 200 times, 10 ms apart (about two seconds), running the main looper so the
    // connection attempt can finish.
    for (int i = 0; i < 200 && !sent.isComplete(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // The send task fails instead of hanging, and its message names the unavailable API.
    assertTrue(sent.getException().getMessage().contains("API: ClientTelemetry.API is not available"));
  }
}
