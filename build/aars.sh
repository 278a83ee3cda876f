#!/usr/bin/env bash
# Build step: puts each AAR's classes beside the project's classes (Maven puts no AAR on a class
# path), compiles src/main/res with the AARs' res through Debian's aapt into R classes and the
# resource package, and tells Robolectric where they are.
set -euo pipefail
target=$1
framework_res=$2
base=$(cd "$(dirname "$0")/.." && pwd)

for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aar/$kind/*.aar; do
    dir=${aar%.aar}
    [ "$dir/classes.jar" -nt "$aar" ] && continue
    rm -rf "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" >/dev/null 2>&1 || true
    # what aapt 1 reads: ids as <item type="id">, android: attrs without a format, ids made where used;
    # android:lStar (API 31) is unknown to its framework: a local attr keeps the styleable's field name
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    touch "$dir/classes.jar"
  done
done

# module R classes that the code imports, made from the same resources
packages=$(tr '\n' ':' < "$base/build/r-packages.txt")
res_args=(-S "$base/src/main/res")
for dir in "$target"/aar/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  grep -qxF "$(basename "$dir")" "$base/build/res-skipped.txt" && continue
  res_args+=(-S "$dir/res")
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):
done

mkdir -p "$target/generated-sources/r"
# the app's assets go into the resource package, where Robolectric's AssetManager reads them
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" -I "$framework_res" \
  -J "$target/generated-sources/r" --extra-packages "${packages%:}" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.mlfjnp.yzj
PROPS
