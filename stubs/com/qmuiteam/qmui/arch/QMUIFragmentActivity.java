// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry here serves: a plain
// AppCompatActivity that hosts fragments, the base that BaseFragmentActivity needs.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIFragmentActivity extends AppCompatActivity {
}
