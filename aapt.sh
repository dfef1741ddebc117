#!/usr/bin/env bash
# Links src/main/res with every AAR's res/ by Debian's aapt into target/resources.ap_, writes R for the
# app, its two library packages and each AAR package, puts the AARs' classes on the class path and
# points Robolectric at the linked resources.
set -euo pipefail
cd "$(dirname "$0")"
t=target; mkdir -p $t/classes $t/test-classes/com/android/tools $t/gen
res=(-S src/main/res); pkgs=(cn.zenmerel.peripheral cn.zenmerel.privacy)
for f in $t/aars/*.aar; do
  a=${f%.aar}
  [ -d "$a" ] || unzip -qo "$f" -d "$a"
  [ ! -f "$a/classes.jar" ] || unzip -qn "$a/classes.jar" -d $t/classes
  if [ -d "$a/res" ]; then
    find "$a/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$a/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$a/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/gen -F $t/resources.ap_
# aapt refuses non-ASCII asset names (the policy page has one), so the assets are added to the apk here.
python3 - "$t/resources.ap_" src/main/assets <<'PY'
import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as apk:
    for d, _, files in os.walk(sys.argv[2]):
        for f in files:
            apk.write(os.path.join(d, f), os.path.relpath(os.path.join(d, f), os.path.dirname(sys.argv[2])))
PY
rm -rf $t/generated-sources/r
for p in cn.zenmerel.bledemo "${pkgs[@]}"; do
  d=$t/generated-sources/r/${p//.//}; mkdir -p "$d"
  sed "s/^package .*;/package $p;/" $t/gen/R.java > "$d/R.java"
done
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=cn.zenmerel.bledemo
P
