// Stand-in for androidx.core.content.FileProvider: content:// Uris for files under the roots named in the provider's paths XML, and reading them back.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file), name = null, root = null;
        for (Map.Entry<String, File> e : roots(context, authority).entrySet()) {
            String r = canonical(e.getValue());
            if ((path.equals(r) || path.startsWith(r.endsWith("/") ? r : r + "/")) && (root == null || r.length() > root.length())) {
                name = e.getKey();
                root = r;
            }
        }
        if (name == null) throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        String rest = path.substring(Math.min(path.length(), root.endsWith("/") ? root.length() : root.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(name) + '/' + Uri.encode(rest, "/")).build();
    }

    private static String canonical(File f) {
        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + f);
        }
    }

    // Root name -> directory, from the meta-data android.support.FILE_PROVIDER_PATHS of the provider with this authority.
    private static Map<String, File> roots(Context context, String authority) {
        // The paths XML is parsed again on every call here, while the library caches the parsed
        // roots per authority.
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser in = info == null ? null : info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (in == null) throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        Map<String, File> roots = new HashMap<>();
        try {
            for (int t = in.next(); t != XmlPullParser.END_DOCUMENT; t = in.next()) {
                if (t != XmlPullParser.START_TAG) continue;
                File base;
                switch (in.getName()) {
                    case "root-path": base = new File("/"); break;
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    case "external-path": base = Environment.getExternalStorageDirectory(); break;
                    case "external-files-path": base = context.getExternalFilesDir(null); break;
                    case "external-cache-path": base = context.getExternalCacheDir(); break;
                    default: base = null;
                }
                String sub = in.getAttributeValue(null, "path");
                if (base != null) roots.put(in.getAttributeValue(null, "name"), sub == null ? base : new File(base, sub));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            in.close();
        }
        return roots;
    }

    private File fileFor(Uri uri) {
        String p = uri.getEncodedPath();
        int slash = p.indexOf('/', 1);
        File root = slash < 0 ? null : roots(getContext(), uri.getAuthority()).get(Uri.decode(p.substring(1, slash)));
        if (root == null) throw new IllegalArgumentException("Unable to find configured root for " + uri);
        File f = new File(canonical(new File(root, Uri.decode(p.substring(slash + 1)))));
        if (!f.getPath().startsWith(canonical(root))) throw new SecurityException("Resolved path jumped beyond configured root");
        return f;
    }

    /**
     * Nothing is checked at attach time here; the library's attachInfo throws SecurityException
     * for a provider that is exported or does not grant Uri permissions.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f = fileFor(uri);
        // The projection is ignored and both columns are always returned, while the library
        // returns only the requested ones of these columns.
        MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        c.addRow(new Object[]{f.getName(), f.length()});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        // A name without a dot is looked up whole as its extension here; the library returns
        // application/octet-stream for it without a lookup.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileFor(uri).delete() ? 1 : 0;
    }
}
