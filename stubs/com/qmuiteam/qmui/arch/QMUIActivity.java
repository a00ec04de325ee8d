// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry here serves: a plain
// AppCompatActivity, the base that BaseActivity needs.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
