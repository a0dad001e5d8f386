#!/bin/bash
# Unpacks the AARs' classes into target/classes, generates R.java for the app, its other R packages and the
# AAR packages with Debian's aapt2, and writes the resource apk and config that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
for f in target/aars/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; }
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && for o in target/classes target/aar-classes; do unzip -q -o "$j" -d $o -x 'META-INF/*'; done
    # kotlinc finds an AAR's top-level functions (Koin's viewModel, ...) only through its module file
    unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d target/aar-classes 2>/dev/null || true; done
done
out=target/generated-sources/r; flat=target/flat; mkdir -p "$out" "$flat" target/test-classes/com/android/tools
libs=(); pkgs=(com.tencent.aisee androidx.databinding.library.baseAdapters com.bribetro com.tencent.blackkey.platform com.tencent.framework com.tencent.tme.platform.permission com.tencent.tme.platform.update)
for d in target/aar/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$flat/$n.zip"
    libs+=(-R "$flat/$n.zip")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -f "$flat/app.zip"
aapt2 compile --dir src/main/res -o "$flat/app.zip"
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java "$out" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --auto-add-overlay "${libs[@]}" -R "$flat/app.zip"
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tencent.qqmusicrecognition
P
(cd src/main && jar uf ../../target/resources.ap_ assets)
