package com.meltavex.meltavex2.model;

import com.meltavex.meltavex2.ui.BYShopActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of the shop, as the server sends it: an id, a name and its subcategories. The parent
 * is set when the children are handed out, so back navigation can climb the tree.
 */
public class BYShopCategory implements Serializable {

    /** The top of the tree. Its children are the categories the server lists. */
    public static final BYShopCategory SHOP_CATEGORY_ROOT = new BYShopCategory(0, "");

    private int id;
    private String name;
    private List<BYShopCategory> children;
    private BYShopCategory parent;

    public BYShopCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * True for any category whose parent was never set, not only for SHOP_CATEGORY_ROOT. A child
     * counts as root until its parent's getChildren() has run.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public BYShopCategory getParent() {
        return parent;
    }

    public List<BYShopCategory> getChildren() {
        // Null when the server sent no subcategories. An empty list is made so that callers need
        // no null check.
        if (children == null) {
            children = new ArrayList<>();
        }
        // Runs on every call, so children added to the returned list get their parent the next
        // time it is read.
        for (BYShopCategory child : children) {
            child.parent = this;
        }
        return children;
    }

    public void setChildren(List<BYShopCategory> children) {
        this.children = children;
        // Called only for its side effect of setting each child's parent.
        getChildren();
    }

    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A restored premium category is the one the shop compares with. */
    private Object readResolve() {
        // Matches by id alone, so the restored object is replaced whatever its name or children.
        return id == BYShopActivity.SHOP_CATEGORY_PREMIUM.getId() ? BYShopActivity.SHOP_CATEGORY_PREMIUM : this;
    }
}
