/*
 * Shows the in-app shop as a grid that walks down a category tree loaded from the server, then
 * lists a leaf category's products with their store prices. Categories and products are fetched on
 * background tasks that wrap any error into a result. Their post-execute steps on the main thread
 * fill mCurrentCategory or mProducts and swap in a new adapter. Prices come from BillingViewModel:
 * the fragment sends product ids, and an observer registered in onCreateView merges the returned
 * ProductDetails into mProducts and rebuilds the list. The loaded flag, current category and
 * products survive recreation through the saved-instance bundle.
 */
package com.meltavex.meltavex2.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.ProductDetails;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.BuildConfig;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.authorization.PreCallServiceCheck;
import com.meltavex.meltavex2.billing.BillingViewModel;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.cloud.BYSynchronizerService;
import com.meltavex.meltavex2.cloud.util.AsyncTaskResult;
import com.meltavex.meltavex2.exceptions.BYMaintenanceModeException;
import com.meltavex.meltavex2.exceptions.BYUnauthorizedException;
import com.meltavex.meltavex2.model.BYShopCategory;
import com.meltavex.meltavex2.model.BYShopProduct;
import com.meltavex.meltavex2.ui.dialog.BYProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BYShopListFragment extends BYShopFragment {

    private static final String TAG = "BYShopListFragment";

    /**
     * Minimum item width in density-independent pixels; rebuildGrid divides the screen width in dp
     * by it to get the column count.
     */
    private static final int MIN_LISTITEM_WIDTH = 350;

    /**
     * Bundle keys for the loaded flag, current category and product list written in
     * onSaveInstanceState and read in recoverSavedInstance.
     */
    private static final String ALREADY_LOADED = "ALREADY_LOADED";

    private static final String CURRENT_CATEGORY = "CURRENT_CATEGORY";

    private static final String PRODUCTS = "PRODUCTS";

    @BindView(R.id.recycler_view_products)
    RecyclerView mRecyclerView;

    @BindView(R.id.shop_empty_state_view)
    TextView mEmptyView;

    BYProgressDialog mProgressDialog;

    /**
     * Set when the first category fetch starts, so a recreated view restores from saved state
     * instead of fetching again.
     */
    private boolean mAlreadyLoaded = false;

    /**
     * Starts at the shared root; category taps move it down and onBackPressed moves it up through
     * getParent.
     */
    private BYShopCategory mCurrentCategory = BYShopCategory.SHOP_CATEGORY_ROOT;

    private BYAbstractAdapter mAdapter;

    /**
     * Products of the current leaf category; empty while categories are shown, which the billing
     * observer and recoverRecyclerView use to tell the two modes apart.
     */
    private List<BYShopProduct> mProducts = new ArrayList<>();

    private BillingViewModel billingViewModel;

    public static BYShopListFragment newInstance() {
        return new BYShopListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);
        ButterKnife.bind(this, view);
        setUpRecyclerView();

        // Get the ViewModel.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        // Observed with the view's lifecycle, so delivery stops when the view is destroyed and
        // resumes for a new view; each delivery merges the details into mProducts and redraws the
        // products.
        billingViewModel.getInAppProductDetailsListLiveData().observe(getViewLifecycleOwner(), productDetailsSet -> {
            if (mProducts.isEmpty()) return; // details kept from an earlier query must not replace a category list
            addProductDetailsToProducts(productDetailsSet);
            rebuildProductAdapter(mProducts);
        });

        // Restoring must come after the ViewModel lookup and setUpRecyclerView, because
        // recoverSavedInstance queries billing and rebuilds the grid.
        if (savedInstanceState != null) {
            recoverSavedInstance(savedInstanceState);
        }

        // On first creation the flag is set and categories are fetched; when the restored flag is
        // already true, the list is rebuilt from restored state.
        if (!mAlreadyLoaded) {
            mAlreadyLoaded = true;
            getCategoriesFromServer();
        } else {
            recoverRecyclerView();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ALREADY_LOADED, mAlreadyLoaded);
        outState.putSerializable(CURRENT_CATEGORY, mCurrentCategory);
        // Products are stored only when present; on restore the containsKey check otherwise keeps
        // the empty list.
        if (!mProducts.isEmpty()) {
            outState.putSerializable(PRODUCTS, (Serializable) mProducts);
        }
    }

    /**
     * Reads back what onSaveInstanceState wrote, asks billing for details of the restored products
     * so the observer fills in their prices, and resets the column count for the current screen
     * width.
     */
    private void recoverSavedInstance(Bundle savedInstanceState) {
        mAlreadyLoaded = savedInstanceState.getBoolean(ALREADY_LOADED);
        mCurrentCategory = (BYShopCategory) savedInstanceState.getSerializable(CURRENT_CATEGORY);
        if (savedInstanceState.containsKey(PRODUCTS)) {
            mProducts = (ArrayList<BYShopProduct>) savedInstanceState.getSerializable(PRODUCTS);
        }
        queryProductDetailsForProducts();
        rebuildGrid();
    }

    @Override
    public boolean onBackPressed() {
        // At the root, false leaves the back press to the caller; otherwise the fragment consumes
        // it by showing the parent's children.
        if (mCurrentCategory.isRoot()) {
            return false;
        }

        mCurrentCategory = mCurrentCategory.getParent();
        rebuildCategoryAdapter(mCurrentCategory.getChildren());
        getActivity().setTitle(mCurrentCategory.getName());
        // Clearing products marks that categories are shown again, so later billing updates are
        // ignored and a restore shows categories.
        mProducts.clear();
        return true;
    }

    /**
     * Rebuilds mProducts from the products whose id matches a ProductDetails entry, attaching that
     * entry to the product. Products with no match are dropped, and a product matched by two
     * entries is added twice. Example: products A, B, C with details for A and C give [A, C], each
     * holding its details. An empty details list empties mProducts.
     */
    public void addProductDetailsToProducts(List<ProductDetails> productDetailsList) {
        List<BYShopProduct> originalProducts = mProducts;
        mProducts = new ArrayList<>();
        for (BYShopProduct p : originalProducts) {
            for (ProductDetails pd : productDetailsList) {
                if (p.getProductId().equals(pd.getProductId())) {
                    p.setProductDetails(pd);
                    mProducts.add(p);
                }
            }
        }
    }

    /**
     * The premium entry, compared by identity, opens the subscription shop and leaves the current
     * category and title unchanged. Any other category becomes current: a leaf loads its products
     * from the server, while a category with children shows them at once. The title is set right
     * away, before any fetch finishes.
     */
    public void onCategoryClicked(BYShopCategory category) {
        if (category == BYShopActivity.SHOP_CATEGORY_PREMIUM) {
            Intent intent = new Intent(getActivity(), BYSubscriptionShopActivity.class);
            getActivity().startActivity(intent);
        } else {
            mCurrentCategory = category;
            if (!mCurrentCategory.hasChildren()) {
                getProductsFromServer(mCurrentCategory.getId());
            } else {
                rebuildCategoryAdapter(mCurrentCategory.getChildren());
            }
            getActivity().setTitle(category.getName());
        }
    }

    /**
     * Requires the host activity to be a BYShopActivity; any other host makes the cast throw.
     */
    public void onProductClicked(BYShopProduct product) {
        ((BYShopActivity) getActivity()).showDetailFragment(product);
    }

    public void onPurchaseClick(ProductDetails productDetails) {
        billingViewModel.makeInAppPurchase(getActivity(), productDetails);
    }

    /**
     * Installs an empty category adapter so the list has an adapter before any data arrives.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        rebuildGrid();
        mAdapter = new BYShopCategoryAdapter(new CategoryClickHandler());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Column count from screen width in dp, at least one. Example: 1080 px at density 2.625 is 411
     * dp, and 411 / 350 gives 1 column; 1600 px at density 2 is 800 dp, giving 2 columns. It runs
     * after each adapter change and on restore, so a rotation picks up the new width.
     */
    private void rebuildGrid() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int dpWidth = (int) (displayMetrics.widthPixels / (displayMetrics.density));
        int spans = Math.max(dpWidth / MIN_LISTITEM_WIDTH, 1);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spans));
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A fresh adapter is built each time rather than updating the old one. With no children the
     * empty view is shown, with a generic message at the root and a message naming the category
     * elsewhere.
     */
    private void rebuildCategoryAdapter(List<BYShopCategory> shopCategories) {
        if (shopCategories.isEmpty()) {
            if (mCurrentCategory.isRoot()) {
                mEmptyView.setText(getString(R.string.shop_empty_state));
            } else {
                mEmptyView.setText(String.format(getString(R.string.shop_products_empty_state), mCurrentCategory.getName()));
            }
            showEmptyView();
        } else {
            showRecyclerView();
            mAdapter = new BYShopCategoryAdapter(new CategoryClickHandler());
            mAdapter.setData(shopCategories);
            mRecyclerView.setAdapter(mAdapter);
            rebuildGrid();
        }
    }

    /**
     * Same pattern for products; an empty list shows the empty message naming the current
     * category.
     */
    private void rebuildProductAdapter(List<BYShopProduct> shopProducts) {
        if (shopProducts.isEmpty()) {
            mEmptyView.setText(String.format(getString(R.string.shop_products_empty_state), mCurrentCategory.getName()));
            showEmptyView();
        } else {
            showRecyclerView();
            mAdapter = new BYShopProductAdapter(new ProductClickHandler());
            mAdapter.setData(shopProducts);
            mRecyclerView.setAdapter(mAdapter);
            rebuildGrid();
        }
    }

    /**
     * Restore order: products first, then the current category's children, otherwise fetch the
     * categories again, or a leaf's products.
     */
    private void recoverRecyclerView() {
        // The category read from the bundle may be null, so each branch checks it; a null category
        // is treated like the root and the categories are fetched again.
        if (mCurrentCategory != null && getActivity() != null) {
            getActivity().setTitle(mCurrentCategory.getName());
        }
        if (!mProducts.isEmpty()) {
            rebuildProductAdapter(mProducts);
        } else if (mCurrentCategory != null && mCurrentCategory.hasChildren()) {
            rebuildCategoryAdapter(mCurrentCategory.getChildren());
        } else if (mCurrentCategory == null || mCurrentCategory.isRoot()) {
            getCategoriesFromServer();
        } else {
            getProductsFromServer(mCurrentCategory.getId());
        }
        rebuildGrid();
    }

    /**
     * Shows the loading dialog and then starts the fetch; the task's post-execute step hides the
     * dialog.
     */
    private void getCategoriesFromServer() {
        showSpinner();
        new ShopCategoriesAsync().execute();
    }

    private void getProductsFromServer(int categoryId) {
        showSpinner();
        new ShopProductsAsync().execute(categoryId);
    }

    /**
     * Takes the server's top-level categories, prepends the premium entry when subscriptions are
     * enabled, and collapses a single category with children into its children. Example: the
     * server returns [Tools] with children [A, B] and subscriptions are off, so the root shows A
     * and B directly; with subscriptions on, the list is [Premium, Tools] and is kept as is. The
     * list is stored as the current category's children, so back navigation can return to it.
     */
    private void updateRootCategoryAndUI(List<BYShopCategory> shopCategories) {
        if (BuildConfig.ENABLE_SUBSCRIPTION) {
            // add category premium subscription
            shopCategories.add(0, BYShopActivity.SHOP_CATEGORY_PREMIUM);
        }

        if (shopCategories.size() == 1 && shopCategories.get(0).hasChildren()) {
            shopCategories = shopCategories.get(0).getChildren();
        }
        mCurrentCategory.setChildren(shopCategories);
        mCurrentCategory.setName(getString(R.string.title_activity_shop));
        rebuildCategoryAdapter(shopCategories);
    }

    /**
     * Each call creates a new dialog and keeps only the latest in mProgressDialog, which is the
     * one hideSpinner dismisses.
     */
    private void showSpinner() {
        String message = getString(R.string.shop_dialog_loading);
        mProgressDialog = new BYProgressDialog(getActivity(), message, false, 0);
        mProgressDialog.show();
    }

    private void hideSpinner() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends the ids of all current products to billing; the answer arrives later through the
     * observer set in onCreateView.
     */
    private void queryProductDetailsForProducts() {
        ArrayList<String> productIdList = new ArrayList<>();
        for (BYShopProduct product : mProducts) {
            productIdList.add(product.getProductId());
        }
        billingViewModel.queryInAppProductDetails(productIdList);
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the host activity.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getActivity().finish())
                .setCancelable(false)
                .show();
    }

    /**
     * Loads the top-level categories. Every failure, including a denied pre-call check, is caught
     * and returned inside AsyncTaskResult, so onPostExecute on the main thread decides what to
     * show.
     */
    private class ShopCategoriesAsync extends AsyncTask<Void, Void, AsyncTaskResult<List<BYShopCategory>>> {

        @Override
        protected AsyncTaskResult<List<BYShopCategory>> doInBackground(Void... voids) {
            List<BYShopCategory> shopCategories;
            BYRESTConnector connector = BYRESTConnector.getInstance(MeltaVex2.applicationContext);

            try {
                if (!PreCallServiceCheck.getInstance(connector)
                        .serverRequestGranted(MeltaVex2.applicationContext)) {
                    // A denied pre-call check becomes a maintenance exception so it follows the
                    // same error path as server failures.
                    throw new BYMaintenanceModeException(getString(R.string.error_precall_service_message));
                }
                String wsRequestString = String.format("IAP/android/categories?packageName=%1$s",
                        getContext().getPackageName());
                // The stored user is set on the connector before the request is made.
                connector.setDefaultUser(MeltaVex2.dataManager().getUserDAO().loadUser());
                Type resultType = new TypeToken<ArrayList<BYShopCategory>>() {
                }.getType();
                shopCategories = connector.requestResourceFromUserService(resultType, wsRequestString, null, true, true);
                return new AsyncTaskResult<>(shopCategories);

            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<BYShopCategory>> result) {
            // Without an activity the fragment is detached, and the result is dropped without
            // touching the UI.
            if (getActivity() != null) {
                hideSpinner();

                if (result.getError() != null) {
                    Exception error = result.getError();
                    String message = getString(R.string.error_shop_categories_default);
                    if (error instanceof IOException) {
                        message = getString(R.string.error_server_unreachable);

                    } else if (error instanceof BYMaintenanceModeException) {
                        message = getString(R.string.error_precall_service_message);

                    } else if (error instanceof BYUnauthorizedException) {
                        // An unauthorized error deletes the stored password and sends a local
                        // login-failed broadcast instead of showing an error dialog.
                        MeltaVex2.dataManager().getUserDAO().deletePassword();
                        Intent reloginIntent = new Intent("updateBroadcast");
                        reloginIntent.putExtra("INTENT_MSG_KEY", BYSynchronizerService.MSG_LOGIN_FAILED);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(reloginIntent);
                        return;
                    }
                    showErrorDialog(message);

                } else if (result.getResult() != null) {
                    // A null result with no error only hides the spinner.
                    updateRootCategoryAndUI(result.getResult());
                }
            }
        }
    }

    /**
     * Loads the products of one category, whose id is the single parameter, with the same pre-call
     * check and error wrapping as the category task.
     */
    private class ShopProductsAsync extends AsyncTask<Integer, Void, AsyncTaskResult<List<BYShopProduct>>> {

        @Override
        protected AsyncTaskResult<List<BYShopProduct>> doInBackground(Integer... params) {
            int categoryId = params[0];

            List<BYShopProduct> products;
            BYRESTConnector connector = BYRESTConnector.getInstance(MeltaVex2.applicationContext);

            try {
                if (!PreCallServiceCheck.getInstance(connector)
                        .serverRequestGranted(MeltaVex2.applicationContext)) {
                    throw new BYMaintenanceModeException(getString(R.string.error_precall_service_message));
                }
                // Formats the category id with the default locale.
                String wsRequestString = String.format(Locale.getDefault(),
                        "IAP/android/products?categoryId=%1$d&packageName=%2$s", categoryId, getContext().getPackageName());
                connector.setDefaultUser(MeltaVex2.dataManager().getUserDAO().loadUser());
                Type resultType = new TypeToken<ArrayList<BYShopProduct>>() {
                }.getType();
                products = connector.requestResourceFromUserService(resultType, wsRequestString, null, true, true);
                return new AsyncTaskResult<>(products);

            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<List<BYShopProduct>> result) {
            if (getActivity() != null) {
                hideSpinner();
                if (result.getError() != null) {
                    Exception error = result.getError();
                    // Errors other than IO and maintenance, unauthorized included, show the
                    // default products message.
                    String message = getString(R.string.error_shop_products_default);
                    if (error instanceof IOException) {
                        message = getString(R.string.error_server_unreachable);

                    } else if (error instanceof BYMaintenanceModeException) {
                        message = getString(R.string.error_precall_service_message);
                    }
                    showErrorDialog(message);

                } else if (result.getResult() != null) {
                    // Products are shown at once with disabled buttons; once details arrive, the
                    // observer keeps only the matched products and shows their prices.
                    mProducts = result.getResult();
                    queryProductDetailsForProducts();
                    rebuildProductAdapter(mProducts);
                }
            }
        }
    }

    /**
     * Routes category taps from the adapter to onCategoryClicked.
     */
    public class CategoryClickHandler implements BYAbstractAdapter.AdapterClickListener<BYShopCategory> {
        @Override
        public void onItemClicked(BYShopCategory data) {
            onCategoryClicked(data);
        }
    }

    /**
     * Routes product taps to the detail view and purchase taps to the billing ViewModel.
     */
    public class ProductClickHandler implements BYShopProductAdapter.ShopProductClickListener {
        @Override
        public void onPurchaseClick(ProductDetails productDetails) {
            BYShopListFragment.this.onPurchaseClick(productDetails);
        }

        @Override
        public void onItemClicked(BYShopProduct data) {
            onProductClicked(data);
        }
    }

}
