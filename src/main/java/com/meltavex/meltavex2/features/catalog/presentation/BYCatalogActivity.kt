package com.meltavex.meltavex2.features.catalog.presentation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.databinding.ActivityCatalogBinding
import com.meltavex.meltavex2.ui.BYShopActivity
import com.meltavex.meltavex2.ui.help.BYHelpActivity
import com.meltavex.meltavex2.ui.help.BYHelpViewModel
import com.meltavex.meltavex2.ui.util.TwoPaneOnBackPressedCallback

/**
 * The app's start: the catalog. Its list pane holds the catalog's screens (categories, a category's lessons, a lesson's
 * sub-lessons and filecards) in their navigation graph; the detail pane slides over the list on a narrow screen, and
 * back closes it first. Up goes back a screen. Its menu opens the shop and the help.
 */
class BYCatalogActivity : AppCompatActivity() {

    lateinit var binding: ActivityCatalogBinding
    lateinit var callback: TwoPaneOnBackPressedCallback

    /**
     * Looked up anew on each read, from the nav host in the list pane, so it is valid only once
     * onCreate has added that host.
     */
    private val navController: NavController
        get() = binding.masterContainer.getFragment<NavHostFragment>().navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCatalogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.xml.catalog_navigation)
            // Only on a fresh start: after recreation the fragment manager restores the nav host
            // with its back stack, which a new host would replace. commitNow puts the host in
            // place before navController is read below.
            supportFragmentManager.beginTransaction().replace(R.id.masterContainer, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        }
        callback = TwoPaneOnBackPressedCallback(binding.slidingPaneLayout)
        onBackPressedDispatcher.addCallback(this, callback)
        // Up shows on every screen but the graph's start destination.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            supportActionBar?.setDisplayHomeAsUpEnabled(destination.id != controller.graph.startDestinationId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.catalog_activity_menu, menu)
        // The help item shows only when there is help content.
        menu.findItem(R.id.open_help).isVisible = BYHelpViewModel.hasContent(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.open_shop -> {
            startActivity(Intent(this, BYShopActivity::class.java))
            true
        }
        R.id.open_help -> {
            startActivity(Intent(this, BYHelpActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Falls back to the activity's own up handling when the graph has nothing to go back to.
     */
    override fun onSupportNavigateUp() = navController.navigateUp() || super.onSupportNavigateUp()
}
