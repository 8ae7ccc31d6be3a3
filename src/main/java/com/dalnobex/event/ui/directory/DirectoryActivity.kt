/*
 * Hosts the exhibitor's two lists as fragments and a search action. A menu tap starts the visitor
 * search for a result, and when a visitor comes back, the result's extras are passed unchanged to
 * a new chat screen.
 */
package com.dalnobex.event.ui.directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.directory.message.ExMessagingFragment
import com.dalnobex.event.ui.directory.search.SearchVisitorActivity
import com.dalnobex.event.ui.directory.visitor.VisitorFragment
import com.dalnobex.iadc102019.R

/**
 * The exhibitor's messaging: conversations with visitors above, visitors who favourited the stand
 * or its products below. Search finds a visitor and opens the chat with them.
 */
class DirectoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory)
        setUpToolbar(findViewById(R.id.toolbar))
        getAppEditionDetail()
        // Only a fresh start adds the fragments; after recreation the fragment manager restores
        // both, and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_message, ExMessagingFragment.newInstance())
                .add(R.id.layout_visitors, VisitorFragment.newInstance())
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_directory, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The request code lets onActivityResult recognise this result; every item, search
        // included, still goes on to the superclass.
        if (item.itemId == R.id.item_search) navigateTo(SearchVisitorActivity::class.java, SEARCH_VISITOR)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen visitor's extras are the ones ChatActivity reads.
        if (requestCode == SEARCH_VISITOR && resultCode == Activity.RESULT_OK && data != null)
            startActivity(Intent(this, ChatActivity::class.java).putExtras(data))
    }

    companion object {
        private const val SEARCH_VISITOR = 1
    }
}
