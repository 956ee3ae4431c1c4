package com.galtelio.deletedphoto.restoreimage;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * The restore folder: off, restored images go to the default folder; on, to the folder typed
 * here. Saved in "myPrefs" as isChecked and d_path, which PreferenceHelper reads.
 */
public class SettingsActivity extends AppCompatActivity {
    CheckBox ownFolderCheck;
    EditText folderPathText;
    PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        preferenceHelper = new PreferenceHelper(getApplicationContext());
        ownFolderCheck = findViewById(R.id.own_folder_check);
        folderPathText = findViewById(R.id.folder_path);
        Button saveButton = findViewById(R.id.save_btn);

        ownFolderCheck.setChecked(preferenceHelper.isChecked());
        folderPathText.setText(MainActivity.restoreFolderPath);
        folderPathText.setEnabled(ownFolderCheck.isChecked());
        ownFolderCheck.setOnCheckedChangeListener((button, checked) -> folderPathText.setEnabled(checked));
        saveButton.setOnClickListener(v -> {
            save();
            finish();
        });
    }

    /**
     * RestoreTask joins file names straight onto the saved path, so it is stored absolute and
     * ending with a separator; a relative name is taken inside the external storage.
     */
    private void save() {
        File folder = new File(folderPathText.getText().toString().trim());
        if (!folder.isAbsolute()) {
            folder = new File(Environment.getExternalStorageDirectory(), folder.getPath());
        }
        preferenceHelper.editor.putBoolean("isChecked", ownFolderCheck.isChecked());
        preferenceHelper.editor.putString("d_path", folder.getAbsolutePath() + File.separator);
        preferenceHelper.editor.apply();
    }
}
