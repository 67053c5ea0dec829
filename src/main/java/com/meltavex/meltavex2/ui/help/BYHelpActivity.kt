/*
 * Hosts the help fragment in the container taken from its view binding.
 */
package com.meltavex.meltavex2.ui.help

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltavex.meltavex2.databinding.ActivityHelpBinding

/**
 * The help screen: the list of help entries in its container.
 */
class BYHelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(binding.container.id, BYHelpFragment()).commit()
        }
    }
}
