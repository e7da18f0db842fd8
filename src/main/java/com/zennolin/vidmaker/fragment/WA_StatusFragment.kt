/*
 * Hosts a three-tab pager of image statuses, video statuses and saved items, with a toolbar whose
 * Up action closes the screen and a banner view from the base activity. The adapter builds the
 * three page fragments and hands them to the pager. When a tab loses selection, the tab listener
 * asks the adapter to clear selection on the page being left. enableSelection and disableSelection
 * lock or unlock swiping and tab taps together. The companion value startPage is shared by every
 * instance and is read only once, when the screen is built.
 */
package com.zennolin.vidmaker.fragment

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zennolin.vidmaker.R
import com.zennolin.vidmaker.activity.BaseActivity
import com.zennolin.vidmaker.pager.CustomViewPager
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory
import com.zennolin.vidmaker.statusDownloader.fragment.StoryImageFragment
import com.zennolin.vidmaker.statusDownloader.fragment.StoryVideoFragment
import com.google.android.material.tabs.TabLayout

class WA_StatusFragment : BaseActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: CustomViewPager? = null
    lateinit var wa_statusPagerAdapter: WA_StatusPagerAdapter

    /**
     * Companion values live as long as the process and are not saved with the activity, so
     * startPage must be set before this screen is launched.
     */
    companion object{
        var isLongClicked = false
        var startPage = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wa__status_fragment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs after setContentView because each lookup below needs the inflated layout.
        onViewCreated()
    }

    private fun onViewCreated() {
        wa_statusPagerAdapter = WA_StatusPagerAdapter(supportFragmentManager, 3)
        viewPager = findViewById(R.id.pager_wa)
        viewPager?.adapter = wa_statusPagerAdapter
        tabLayout = findViewById(R.id.tab_layout_wa)
        // setupWithViewPager builds one tab per page from getCount and getPageTitle, which is why
        // tabs 0..2 exist for enableTabView.
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The position is the tab being left, so selection on a page that goes out of view
                // is cleared.
                wa_statusPagerAdapter.dismissAction(tab!!.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Opens on the tab stored in startPage. It has to be 0..2 to match getCount.
        viewPager?.setCurrentItem(startPage)

        findViewById<LinearLayout>(R.id.adsBanner).addView(getBannerHeader())

    }

    /**
     * Each page fragment is created once, with the adapter, and instantiateItem keeps the fields on
     * the pages the pager shows (after a restore, those the fragment manager recreated). That way
     * dismissAction reaches the shown pages. Positions 0..2 must stay aligned across getItem,
     * getPageTitle and dismissAction.
     */
    class WA_StatusPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {
        private var storyImageFragment = StoryImageFragment()
        private var storyVideoFragment = StoryVideoFragment()
        private var savedImageStory = SavedImageStory()
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> storyImageFragment
                1 -> storyVideoFragment
                2 -> savedImageStory
                else -> storyImageFragment
            }
        }

        override fun getCount(): Int {
            return 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After a restore, super returns the fragment the fragment manager already holds, not
            // the one built in the constructor.
            val page = super.instantiateItem(container, position)
            when (page) {
                is StoryImageFragment -> storyImageFragment = page
                is StoryVideoFragment -> storyVideoFragment = page
                is SavedImageStory -> savedImageStory = page
            }
            return page
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "Images"
                1 -> "Videos"
                2 -> "Saved"
                else -> "Images"
            }
        }

        /**
         * Any position outside 0..2 falls through and does nothing.
         */
        fun dismissAction(position: Int) {
            when (position) {
                0 -> {
                    storyImageFragment.disableSelection()
                }

                1 -> {
                    storyVideoFragment.disableSelection()

                }

                2 -> {
                    savedImageStory.disableSelection();

                }

            }
        }

    }

    private fun enableTabView(enable: Boolean) {
        // The range is fixed to the three tabs; getTabAt gives null for a missing index and the
        // safe calls then skip it.
        for (i in 0..2) {
            val tabView = tabLayout?.getTabAt(i)?.view
            tabView?.isEnabled = enable
        }
    }

    /**
     * Selection mode pins the user to the current page: swiping is turned off and the tabs stop
     * responding.
     */
    fun enableSelection() {
        viewPager?.setPagingEnabled(false);
        enableTabView(false)
    }

    fun disableSelection() {
        // Reverses enableSelection, turning swiping and the tabs back on.
        viewPager?.setPagingEnabled(true);
        enableTabView(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // super.onOptionsItemSelected still runs after finish, and its result is returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
