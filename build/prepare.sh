#!/usr/bin/env bash
# Runs at generate-sources: copies the compiling part of src/main/java to target/src-build, unpacks the
# AARs' classes into target/classes, and has aapt make R and the resource table that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# Sources: src/main/java minus the files listed in build/excluded.txt.
rm -rf $T/src-build && mkdir -p $T/src-build
cp -r src/main/java/. $T/src-build/
{ grep -v -e "^#" -e "^$" build/excluded.txt || true; } | while read -r f; do rm -f "$T/src-build/$f"; done
# stubs/lib holds stand-ins the main code compiles against; the rest of stubs/ is test code.
[ -d stubs/lib ] && cp -r stubs/lib/. $T/src-build/
rm -rf $T/stubs-test && mkdir -p $T/stubs-test
for d in stubs/*/; do [ "$d" = "stubs/lib/" ] || cp -r "$d" $T/stubs-test/; done

# AARs: classes.jar and libs/*.jar into target/classes, services merged; res/ kept for aapt.
mkdir -p $T/aar $T/classes/META-INF/services
if [ "$(ls $T/deps)" != "$(cat $T/aar/.done 2>/dev/null)" ]; then
  rm -rf $T/aar/* $T/services && mkdir -p $T/services
  for a in $T/deps/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar/$n
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      rm -rf $T/jx && mkdir -p $T/jx && unzip -q -o "$j" -d $T/jx
      if [ -d $T/jx/META-INF/services ]; then
        for s in $T/jx/META-INF/services/*; do cat "$s" >> "$T/services/$(basename "$s")"; echo >> "$T/services/$(basename "$s")"; done
        rm -rf $T/jx/META-INF/services
      fi
      cp -r $T/jx/. $T/classes/
    done
    # aapt v1 reads neither aapt2's <id name=.../> nor attributes newer than Debian's framework (API 29).
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*values*' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +
    fi
  done
  rm -rf $T/jx
  ls $T/deps > $T/aar/.done
fi
cp $T/services/* $T/classes/META-INF/services/ 2>/dev/null || true

# R for the app (package app) and every AAR's package, and the resource table.
res=(); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  res+=(-S "$d/res"); pkgs+=("$p")
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FW \
  --custom-package app --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app
PROPS
