#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar-files) onto the class paths, runs aapt once over the
# app's and the libraries' resources to make R and the resource apk, and writes Robolectric's test config.
set -euo pipefail
base=$1 target=$2
aars=$target/aar-files unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
while IFS= read -r aar; do
  rel=${aar#$aars/}
  dir=$unpacked/${rel%.aar}
  classes=$target/classes
  case "$rel" in androidx/*) classes=$target/test-classes ;; esac
  if [ ! -f "$dir.done" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit 11: a jar with nothing but its manifest
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    touch "$dir.done"
  fi
  case "$rel" in androidx/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$aars" -name '*.aar' | sort)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=au.com.synotix
PROPS
