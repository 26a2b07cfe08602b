#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, test AARs into
# target/test-classes), patches the few resource forms Debian's aapt v1 cannot read, and runs aapt
# to make R for the app and each library package, and the resource package Robolectric reads.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
ex="$target/aars-exploded"
framework=/usr/share/android-framework-res/framework-res.apk
stamp="$target/aars.stamp"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  rm -rf "$ex"; mkdir -p "$ex"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$ex/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
      monitor-*|espresso-*) out="$target/test-classes" ;;
      *) out="$target/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      # <id name="x"/> in values -> <item type="id" name="x"/>
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # redeclared android: attrs carry a format aapt v1 rejects
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # @id/ used before it is declared in a layout
      find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch "$stamp"
fi

res_args=(-S "$root/src/main/res")
packages=()
for dir in "$ex"/*/; do
  case "$(basename "$dir")" in monitor-*|espresso-*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
