/*
 * Wraps DialogFragment.show so that a call made after the manager has saved its state returns
 * quietly instead of committing.
 */
package androidx.fragment.app;

/**
 * 状态已保存（页面已进入后台）时不再显示的 DialogFragment，避免 show 抛出 IllegalStateException
 */
public class KingdeeDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }
}
