package unnamed;

import android.app.Activity;

import com.garvara.pswd.MainActivity;

import j.r.c.j_2;

public final class PermissionResultCallback<T> implements f.g.a.a {
    public final int kind;
    public final Object target;

    public PermissionResultCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // f.g.a.a
    public final void a(Object result) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((j.r.b.a) this.target).invoke();
                return;
            }
            // Any kind other than 0 or 1 throws NullPointerException.
            throw null;
        } else {
            // Kind 0 needs a MainActivity target. The result argument is ignored in every branch.
            Activity activity = (MainActivity) this.target;
            String string = activity.getString(2131755166);
            j_2.d(string, "getString(R.string.no_permission)");
            f.f.b.c.b.k.e.c1(activity, string);
        }
    }
}
