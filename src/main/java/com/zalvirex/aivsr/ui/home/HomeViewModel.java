package com.zalvirex.aivsr.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * View model of the profile tab; HomeFragment keeps its state in SpManage.
 */
public class HomeViewModel extends ViewModel {
}
