/*
 * Handles the outcome of a permission request: kind 0 shows the no-permission message as a toast
 * on the main activity, and kind 1 runs a stored Kotlin callback.
 */
package unnamed;

import android.app.Activity;

import app.util.Utils;

import com.garvara.pswd.MainActivity;
import com.garvara.pswd.R;
import com.yanzhenjie.permission.Action;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback<T> implements Action {
    public final int kind;
    /**
     * A MainActivity for kind 0 or a Function0 for kind 1; the action's result argument is ignored
     * either way.
     */
    public final Object target;

    public PermissionResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // Action
    public final void onAction(Object result) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((Function0) this.target).invoke();
                return;
            }
            // Any other kind throws.
            throw null;
        } else {
            Activity activity = (MainActivity) this.target;
            String string = activity.getString(R.string.no_permission);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.no_permission)");
            Utils.showToast(activity, string);
        }
    }
}
