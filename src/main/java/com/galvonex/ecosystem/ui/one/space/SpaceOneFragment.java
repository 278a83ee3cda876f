/*
 * Shows one space's role groups and its no-partner entry as a checkable list with group titles.
 * newInstance stores the space and the multi-select flag in the arguments, and onCreate reads them
 * back. onViewCreated builds rows with EcoItemBuilder.buildSpaceItems and binds them through
 * SpaceAdapter with two listeners. A role-group tap calls selectRoleGroup and a no-partner tap
 * calls selectNoPartner, each after showing the loading dialog. Checked state is held in the view
 * model's partner manager, which is handed to the adapter. Each change to the tag LiveData redraws
 * the list, and the divider decoration asks the adapter which rows get no divider.
 */
package com.galvonex.ecosystem.ui.one.space;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.util.LoadingDialogHelper;
import com.melvenix.android.util.ResourceUtils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.biz.ecosystem.R;
import com.galvonex.ecosystem.data.RoleGroupsBean;
import com.galvonex.ecosystem.data.SpaceBean;
import com.galvonex.ecosystem.helper.EcoItemBuilder;
import com.galvonex.ecosystem.model.EcoSysViewModel;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.main.EcoTagData;

import java.util.List;

public class SpaceOneFragment extends Fragment {
    private static final String TAG = SpaceOneFragment.class.getSimpleName();
    private static final String ARG_SPACE = "space";
    private static final String ARG_IS_MULTI = "isMulti";
    /**
     * The whole space; its isChecked flag becomes the parent flag given to every row delegate.
     */
    private SpaceBean space;
    private boolean isMulti;
    /**
     * Set in onViewCreated and kept in a field because the row listeners call it later, when a row
     * is tapped.
     */
    private EcoSysViewModel viewModel;

    /**
     * The parameter holds the space itself. It goes into the arguments, which a recreated fragment
     * gets back; onViewCreated calls space.isChecked(), so it must not be null.
     */
    public static SpaceOneFragment newInstance(SpaceBean enterpriseBeans, boolean isMulti) {
        SpaceOneFragment f = new SpaceOneFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SPACE, enterpriseBeans);
        args.putBoolean(ARG_IS_MULTI, isMulti);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set; the cast gets
        // back the SpaceBean stored by newInstance.
        setSpace((SpaceBean) requireArguments().getSerializable(ARG_SPACE));
        setMulti(requireArguments().getBoolean(ARG_IS_MULTI));
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public void setSpace(SpaceBean space) {
        this.space = space;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eco_fm_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = EcoSysViewModel.getInstance(getActivity());
        // Rows are built from the whole space, including the group titles that isHiddenDivider
        // looks for.
        List<AbsSpaceItemView> list = EcoItemBuilder.buildSpaceItems(space);

        // space.isChecked() is read once here, so a later change to that flag does not reach this
        // adapter until the view is built again.
        final SpaceAdapter adapter = new SpaceAdapter(getActivity(), list, space.isChecked(), isMulti,
                new ItemCheckListener<RoleGroupsBean>() {
                    @Override
                    public void onItemSelected(int position, RoleGroupsBean item, boolean isSelected) {
                        onRoleGroupSelected(position, item, isSelected);
                    }

                    @Override
                    public void onItemChanged(int position, RoleGroupsBean item, boolean checked) {
                        // Arrives after the delegate has already updated the space's tag
                        // selection.
                        onRoleGroupDeselected(position, item, checked);
                    }

                    public void onRoleGroupSelected(int position, RoleGroupsBean roleGroupsBean, boolean isSelected) {
                        // The loading dialog is shown with an empty message before the request.
                        LoadingDialogHelper.getInstance().showLoading(getActivity(), "");
                        // Argument order is the selected flag, then the group name, the space id
                        // and the role-group id.
                        viewModel.selectRoleGroup(isSelected,
                                roleGroupsBean.getName(), roleGroupsBean.getSpaceId(), roleGroupsBean.getId());
                    }

                    public void onRoleGroupDeselected(int position, RoleGroupsBean roleGroupsBean, boolean isSelected) {
                    }
                }, new ItemCheckListener<SpaceNoPartnerData>() {
            @Override
            public void onItemSelected(int position, SpaceNoPartnerData item, boolean isSelected) {
                onNoPartnerSelected(position, item, isSelected);
            }

            @Override
            public void onItemChanged(int position, SpaceNoPartnerData item, boolean checked) {
                // Arrives after the delegate has already called check() or remove() on the space's
                // partner item.
                onNoPartnerDeselected(position, item, checked);
            }

            public void onNoPartnerSelected(int position, SpaceNoPartnerData item, boolean isSelected) {
                LoadingDialogHelper.getInstance().showLoading(getActivity(), "");

                // The label sent is the same eco_no_partner string the row shows as its title,
                // together with the row's space id.
                viewModel.selectNoPartner(isSelected,
                        ResourceUtils.getString(R.string.eco_no_partner), item.getSpaceId());
            }

            public void onNoPartnerDeselected(int position, SpaceNoPartnerData item, boolean isSelected) {

            }
        }, viewModel.getPartnerManager());
        RecyclerView recyclerView = view.findViewById(R.id.eco_fm_child_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same inset as the league list, eco_dp_50 on the left and eco_dp_0 on the right, but here
        // some rows are left without a divider.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        // 增加左间距和右间距
                        .marginResId(R.dimen.eco_dp_50, R.dimen.eco_dp_0)
                        .sizeResId(R.dimen.eco_dp_05)
                        .colorResId(R.color.dividing_line)
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView parent) {
                                // The provider hands the decision to the adapter, which knows
                                // where the title rows are.
                                return adapter.isHiddenDivider(position);
                            }
                        })
                        .build()
        );
        recyclerView.setAdapter(adapter);
        // Tied to the view lifecycle, so the observer is dropped with the view. Each tag change
        // redraws every row from the partner manager's state.
        viewModel.getTagLiveData().observe(getViewLifecycleOwner(), new Observer<EcoTagData>() {
            @Override
            public void onChanged(@Nullable EcoTagData ecoTagData) {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
