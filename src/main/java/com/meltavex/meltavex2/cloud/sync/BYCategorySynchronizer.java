/*
 * Turns each category the server sends into either an insert or an update of the local table,
 * matched by cloud id. Every received category has its changed flag cleared first.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.persistence.dao.BYCategoryDAO;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the categories that are new or changed on the server.
 */
public class BYCategorySynchronizer extends BYAbstractSynchronizer<BYCategory> {

    public BYCategorySynchronizer() {
        super("category", BYCategory.class);
    }

    @Override
    protected void sendHeld(OutputStream out) throws Exception {
        data().getCategoryDAO().sendCategoriesForSync(out);
    }

    @Override
    protected void store(List<BYCategory> received) throws Exception {
        // A cloud id with no local id means a new category, and these are saved together after the
        // loop. Known ones take their local id and are updated at once. Example: cloud ids 7 and 9
        // arrive, and 7 is local category 3; 7 is updated as category 3 and 9 is saved as new.
        BYCategoryDAO categoryDAO = data().getCategoryDAO();
        List<BYCategory> added = new ArrayList<>();
        for (BYCategory category : received) {
            category.setChanged(false);
            Long id = categoryDAO.loadIdForCloudId(category.getCloudId());
            if (id == null) {
                added.add(category);
            } else {
                category.setCategoryId(id);
                categoryDAO.updateCategory(category);
            }
        }
        categoryDAO.saveCategories(added);
    }
}
