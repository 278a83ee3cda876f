/*
 * An activity-scoped ViewModel shared by the ecosystem selection pages. It loads spaces and
 * leagues into ecoLiveData and records each selection in its PartnerManager. It posts the changed
 * tag through tagLiveData so observers can refresh. Each select method also dismisses the loading
 * dialog after updating the state.
 */
package com.galvonex.ecosystem.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galvonex.context.AppContextProvider;
import com.galvonex.ecosystem.data.EcoData;
import com.galvonex.ecosystem.helper.PartnerManager;
import com.galvonex.ecosystem.helper.TagSelection;
import com.galvonex.ecosystem.ui.main.EcoTagData;
import com.galvonex.ecosystem.request.GetEcoDataRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ToastUtils;

/**
 * 生态圈选择页共用的状态，挂在宿主 Activity 上，各联盟、空间子页拿到的是同一个。
 * 选中一项后记入 PartnerManager，并把该标签发到 tagLiveData，各子页据此刷新
 */
public class EcoSysViewModel extends ViewModel {

    private final PartnerManager partnerManager = new PartnerManager();
    private final MutableLiveData<EcoTagData> tagLiveData = new MutableLiveData<>();
    private final MutableLiveData<EcoData> ecoLiveData = new MutableLiveData<>();

    /**
     * A ViewModelProvider bound to the activity returns the same instance to every fragment of
     * that activity until the activity is finished.
     */
    public static EcoSysViewModel getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(EcoSysViewModel.class);
    }

    public PartnerManager getPartnerManager() {
        return partnerManager;
    }

    public MutableLiveData<EcoTagData> getTagLiveData() {
        return tagLiveData;
    }

    public MutableLiveData<EcoData> getEcoLiveData() {
        return ecoLiveData;
    }

    /**
     * 取空间与联盟，结果发到 ecoLiveData
     */
    public void loadEcoData() {
        // Runs asynchronously; on failure ecoLiveData keeps its previous value and a toast shows
        // the error message.
        NetworkClient.getInstance().enqueue(new GetEcoDataRequest(new Response.Listener<EcoData>() {
            @Override
            protected void onSuccess(EcoData result) {
                ecoLiveData.setValue(result);
            }

            @Override
            protected void onFailure(NetworkException exception) {
                ToastUtils.showMessage(AppContextProvider.getAppContext(), exception.getErrorMessage());
            }
        }));
    }

    public void selectEnterprise(String leagueId, String enterpriseId, String spaceId, String name, boolean isSelected, boolean notify) {
        EcoTagData tag = new EcoTagData(EcoTagData.TYPE_ENTERPRISE, enterpriseId, name);
        // The enterprise tag goes into its league's selection; with notify false it is recorded
        // but nothing is posted to tagLiveData.
        apply(partnerManager.getLeagueTagSelection(leagueId), tag, isSelected, notify);
    }

    public void selectRoleGroup(boolean isSelected, String name, String spaceId, String groupId) {
        EcoTagData tag = new EcoTagData(EcoTagData.TYPE_ROLE_GROUP, groupId, name);
        // Role groups always notify and are stored per space rather than per league.
        apply(partnerManager.getSpaceTagSelection(spaceId), tag, isSelected, true);
    }

    public void selectNoPartner(boolean isSelected, String name, String spaceId) {
        if (isSelected) {
            partnerManager.getPartnerItem(spaceId).check();
        } else {
            partnerManager.getPartnerItem(spaceId).remove();
        }
        LoadingDialogHelper.getInstance().dismissLoading();
        // The no-partner state is a flag rather than a tag, yet a no-partner tag keyed by the
        // space id is still posted so observers refresh the same way.
        tagLiveData.setValue(new EcoTagData(EcoTagData.TYPE_NO_PARTNER, spaceId, name));
    }

    private void apply(TagSelection selection, EcoTagData tag, boolean isSelected, boolean notify) {
        if (isSelected) {
            selection.select(tag);
        } else {
            selection.deselect(tag);
        }
        LoadingDialogHelper.getInstance().dismissLoading();
        if (notify) {
            // LiveData.setValue must run on the main thread; the posted tag is the one just
            // recorded, so observers can check it with isChecked.
            tagLiveData.setValue(tag);
        }
    }
}
