/*
 * Names the view ids that layouts declare, so code can find views by an Int id. An id finds a view
 * only in a hierarchy whose layout declares it; otherwise a lookup such as findViewById returns
 * null.
 */
package res

/**
 * View ids read by name, each the id of the resource of that name.
 */
object ViewIds {
    val buttonBack = R.id.buttonBack
    val buttonSave = R.id.buttonSave
    val buttonSettings = R.id.buttonSettings
    val buttonTorch = R.id.buttonTorch
    val cameraGroup = R.id.cameraGroup
    val cameraPermissionGroup = R.id.cameraPermissionGroup
    val cameraPreview = R.id.cameraPreview
    val dummyView = R.id.dummyView
    val editTextEmail = R.id.editTextEmail
    val editTextPhone = R.id.editTextPhone
    val radioEmail = R.id.radioEmail
    val radioGroup = R.id.radioGroup
    val radioPhone = R.id.radioPhone
    val scanPager = R.id.scanPager
    val scanTabs = R.id.scanTabs
    val scanTitle = R.id.scanTitle
    val textView = R.id.textView
    val titleView = R.id.titleView
}
