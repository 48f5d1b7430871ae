#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied to target/aar, compiles the app's and their resources
# with Debian's aapt into R classes and a resource apk, and tells Robolectric where those are.
set -eu
framework_res=$1
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() packages=()
for scope_dir in "$t"/aar/*/; do
  scope=$(basename "$scope_dir")
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    classes=$t/classes
    [ "$scope" = test ] && classes=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    [ -d "$d/res" ] || continue
    # aapt v1 knows neither <id name=".."/> in values nor a format on an android: attribute.
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:)#\1 \2#g' {} +
    res_args+=(-S "$d/res")
  done
done
# Some library layouts use @id/x before any @+id/x: declare every id up front.
ids=$t/aars/ids/res/values
mkdir -p "$ids"
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$t"/aars/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" -S "$t/aars/ids/res" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.app.simple_notepad
EOF
