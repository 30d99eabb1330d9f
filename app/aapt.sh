#!/usr/bin/env bash
# Makes R.java for every package whose code reads R, and the compiled resources (resources.ap_)
# that Robolectric reads, from src/main/res and the res/ of the AARs that aars/ unpacked.
# Usage: aapt.sh <project root> <app target dir>
set -euo pipefail
root=$1
out=$2
aar=$root/aars/target/aar
res=(-S "$root/src/main/res")
for d in appcompat appcompat-resources core fragment recyclerview constraintlayout savedstate \
         lifecycle-runtime lifecycle-viewmodel easypermissions glide; do
  res+=(-S "$aar/$d/res")
done
packages=com.yy.a.velrilor:com.yy.androidlib.widget:com.yy.actmidwareui:com.yy.a.velrilor.frameworks
packages=$packages:com.yy.android.udbauth_ui:com.google.zxing.client.android:tv.athena.util
packages=$packages:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment
packages=$packages:androidx.recyclerview:androidx.constraintlayout.widget:androidx.savedstate
packages=$packages:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel
packages=$packages:com.yy.a.appmodel:com.yy.a.velrilor.pay:com.datasource.activity:pub.devrel.easypermissions
packages=$packages:com.bumptech.glide
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$out/resources.ap_"
# Robolectric finds the compiled resources through this file on the test class path.
mkdir -p "$out/test-classes/com/android/tools"
echo "android_resource_apk=$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
