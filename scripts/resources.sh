#!/usr/bin/env bash
# Resource step of the build (run by the pom at generate-sources): puts the AARs' classes on the
# class path, links src/main/res with the libraries' res through Debian's aapt, writes their R
# classes, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/assets" \
         "$T/generated-test-resources/com/android/tools"

# aapt1 cannot read android-all 15: link against the resource table of android-all 13.
if [ ! -f "$T/framework-res.apk" ]; then
  rm -rf "$T/framework/fw" && mkdir -p "$T/framework/fw"
  (cd "$T/framework/fw" && unzip -q ../android-all-13.jar resources.arsc AndroidManifest.xml \
     && zip -q -0 "$T/framework-res.apk" resources.arsc AndroidManifest.xml)
fi

RES=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$T/classes" 2>/dev/null || true
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt1 rejects four forms that these libraries use: rewrite the unpacked copies.
  find "$d/res" -path '*/values*/*.xml' -exec sed -E -i \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I "$T/framework-res.apk" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# These two are committed with fixed ids.
rm -f "$T/generated-sources/r/com/zalvirex/aivsr/R.java" "$T/generated-sources/r/androidx/navigation/common/R.java"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.zalvirex.aivsr
PROPS
